/*
 * Shows the media links found for one shared post as rows of images, videos and m3u8 playlists,
 * and starts downloads from them. onCreateView reads the three URL lists and the description from
 * the fragment arguments, removes duplicates, reveals one row per URL up to the layout's fixed
 * rows and gives each button a listener object built with this dialog. Single files go through
 * startDownload, which queues them with utils.DownloadManagerHelper.enqueue and records them in
 * MainActivity.history. Playlist text posted to messageHandler ends in downloadSegments, which
 * fetches every segment into one .mp4 file. Both paths take the output folder from preferences, so
 * onCreateView must have set preferences before either runs.
 */
package com.talvovik.socialvideodownloader;

import android.app.Dialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.os.Environment;
import android.os.Handler;
import android.support.annotation.NonNull;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.ArrayList;
import java.util.HashSet;
import java.util.Set;

public class NewDownloadDialog extends DialogFragment {

    /**
     * Layout sections toggled by visibility: the image, video and m3u8 boxes are rows revealed per
     * URL in onCreateView, each m3u8 row also has a button, progress and final box, and
     * downloadSegments swaps downloadProgressBox for downloadDoneBox when it finishes.
     */
    LinearLayout m3u81ButtonBox, m3u82ButtonBox, m3u83ButtonBox, m3u81ProgressBox, m3u82ProgressBox, m3u83ProgressBox, m3u81FinalBox, m3u82FinalBox, m3u83FinalBox, downloadingBox, downloadProgressBox, downloadDoneBox, imageBox1, imageBox2, imageBox3, imageBox4, videoBox1, videoBox2, videoBox3, m3u8Box1, m3u8Box2, m3u8Box3;
    /**
     * These start empty and are replaced in onCreateView by the argument lists, so listeners that
     * index them see the deduplicated order.
     */
    ArrayList<String> imageUrls = new ArrayList<>(), videoUrls = new ArrayList<>(), m3u8Urls = new ArrayList<>();
    String description, outputDir;
    EditText imageNameEdit1, imageNameEdit2, imageNameEdit3, imageNameEdit4, videoNameEdit1, videoNameEdit2, videoNameEdit3;
    ImageButton imageButton1, imageButton2, imageButton3, imageButton4, videoButton1, videoButton2, videoButton3;
    Button viewButton1, viewButton2, viewButton3, viewButton4, m3u8Button1, m3u8Button2, m3u8Button3, cancelButton, shareButton1, shareButton2, shareButton3, openButton1, openButton2, openButton3, watchButton1, watchButton2, watchButton3, copyTextButton;
    TextView descriptionText;
    SharedPreferences preferences;
    utils.PermissionHelper permissionRequest;
    /**
     * Final and set from a constant, so it is a compile-time constant and can be the case label in
     * onRequestPermissionsResult; PermissionClickListener passes it with the request.
     */
    final int permissionRequestCode = 123;
    /**
     * Target file of the latest playlist download, replaced each time downloadSegments runs.
     */
    String outputPath = "";
    /** Row of the playlist being downloaded, set by its M3u8 click listener. */
    int m3u8Row;
    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates this
     * dialog, so DownloadListHandler, and through it downloadSegments, run on that thread, which
     * must be the UI thread because downloadSegments changes view visibility.
     */
    Handler messageHandler = new DownloadListHandler(this);

    /**
     * Queues one file and hides its row. urlToFile is the media URL, edittext the row's name box
     * and parentBox the row to hide once queued; the file name is the typed name or a generated
     * one, and the extension comes from the URL.
     */
    void startDownload(String urlToFile, EditText edittext, LinearLayout parentBox) {
        
        
        // Hides the soft keyboard left open by the name box; getActivity must be non-null, so the
        // dialog has to be attached when the click arrives.
        View view = this.getActivity().getCurrentFocus();
        if (view != null) {
            InputMethodManager imm = (InputMethodManager)this.getActivity().getSystemService(Context.INPUT_METHOD_SERVICE);
            imm.hideSoftInputFromWindow(view.getWindowToken(), 0);
        }
        
        
        String pathToSave;
        // The inner try retries once with a generated name if anything in it throws; the outer try
        // only reports failure when the retry throws too.
        try {
            try {
                // Any stored folder other than the sentinel "DEFAULT" is used as is. On first use
                // the folder named by R.string.foldername under external storage is built, created
                // if missing (mkdir makes only the last level) and saved with apply, so later
                // calls take the first branch.
                if (!preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
                    outputDir = preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
                }
                else {
                    outputDir = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername) + File.separator;
                    if (!new File(outputDir).exists()) new File(outputDir).mkdir();
                    SharedPreferences.Editor editor = preferences.edit();
                    editor.putString(getResources().getString(R.string.pref_dir), outputDir);
                    editor.apply();
                }
                
                // Example: with the name box holding "clip" and getExtension returning ".mp4", the
                // path is outputDir, a separator, then "clip.mp4"; an empty box puts
                // generateFileName() where "clip" would be.
                if (!edittext.getText().toString().isEmpty()) pathToSave = outputDir+File.separator+edittext.getText().toString()+utils.ShareDecoder.getExtension(urlToFile);
                else pathToSave = outputDir+File.separator+utils.PatternUtils.generateFileName()+utils.ShareDecoder.getExtension(urlToFile);

                boolean pref_notificationdownloader = preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
                // Whatever enqueue returns is appended to the static history that MainActivity
                // owns.
                MainActivity.history.add(utils.DownloadManagerHelper.enqueue(this.getActivity(), urlToFile, pathToSave, pref_notificationdownloader));   
                Toast.makeText(this.getActivity(), "Download started ...", Toast.LENGTH_LONG).show();
                // Reached only after enqueue returns without throwing, so an attempt that fails
                // leaves the row visible to try again.
                parentBox.setVisibility(View.GONE);
            }
            catch(Exception ex) {                  
                // Fallback: a generated name replaces the typed one, and outputDir keeps whatever
                // value it last held, which is a previous call's folder if this call threw before
                // assigning it.
                pathToSave = outputDir+File.separator+utils.PatternUtils.generateFileName()+utils.ShareDecoder.getExtension(urlToFile);
                Log.e("pathToSave2",pathToSave);
                boolean pref_notificationdownloader = preferences.getBoolean(getResources().getString(R.string.pref_notificationdownloader), true);
                MainActivity.history.add(utils.DownloadManagerHelper.enqueue(this.getActivity(), urlToFile, pathToSave, pref_notificationdownloader));   
                Toast.makeText(this.getActivity(), "Download started ...", Toast.LENGTH_LONG).show();
                parentBox.setVisibility(View.GONE);
            }
        }
        catch(Exception exc) {
          // Reached only when the fallback also throws; the row stays visible.
          Toast.makeText(this.getActivity(), "Failed. Please try again or try Other link.", Toast.LENGTH_SHORT).show();
        }
    }
    
    /**
     * Downloads the entries of one m3u8 playlist, handed over by DownloadListHandler, into a
     * single file. It resolves outputDir exactly as startDownload does and builds one output path.
     * Each entry, made absolute, goes to downloadSegment with that same path. It then registers
     * the file through PatternUtils.registerFile and switches the progress box to the done box. An
     * empty list skips the loop but still registers and reports the file.
     */
    void downloadSegments(ArrayList<String> segments) {
        
        // Same folder rules as startDownload: the saved folder, or the default one, created and
        // saved on first use.
        if (!preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT").equals("DEFAULT")) {
            outputDir = preferences.getString(getResources().getString(R.string.pref_dir), "DEFAULT");
        }
        else {
            outputDir = Environment.getExternalStorageDirectory() + File.separator + getResources().getString(R.string.foldername) + File.separator;
            if (!new File(outputDir).exists()) new File(outputDir).mkdir();
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString(getResources().getString(R.string.pref_dir), outputDir);
            editor.apply();
        }
        
        outputPath = outputDir+File.separator+utils.PatternUtils.generateFileName()+".mp4";
        
        for(int i = 0; i < segments.size(); i++) {  
            String urlToDownload = segments.get(i);
            
            // The "http" prefix also matches "https". Any other entry is treated as a path
            // relative to the chosen m3u8 URL.
            if (!urlToDownload.startsWith("http")) {
                try {
                    // Relative segments are resolved against the protocol and host of the chosen
                    // playlist, m3u8Urls.get(m3u8Row). A malformed URL leaves the segment
                    // relative and passes it on as is.
                    urlToDownload = utils.ShareDecoder.baseUrl(new URL(m3u8Urls.get(m3u8Row)).getProtocol(), new URL(m3u8Urls.get(m3u8Row)).getHost()) + urlToDownload;
                } catch (MalformedURLException ex) {
                    ex.printStackTrace();
                } 
            }
            
            // Segments are handed over in playlist order, and every call gets the same outputPath.
            utils.DownloadManagerHelper.downloadSegment(urlToDownload, outputPath);
        } 
        
        // Runs once after the loop, with the path shared by every segment.
        utils.PatternUtils.registerFile(new File(outputPath), this.getActivity());
        downloadProgressBox.setVisibility(View.GONE);
        downloadDoneBox.setVisibility(View.VISIBLE);
    }

    /**
     * Removes the title bar and stops an outside tap from closing the dialog that the fragment
     * wraps.
     */
    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        Dialog dialog = super.onCreateDialog(savedInstanceState);

        try {
            // requestFeature only works before the window's content is set, which is still the
            // case here; any exception is swallowed and the dialog keeps its title.
            dialog.getWindow().requestFeature(Window.FEATURE_NO_TITLE);
        }
        catch(Exception e) {
            e.getMessage();
        }

        dialog.setCanceledOnTouchOutside(false);

        return dialog;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
    {
        
        View view = inflater.inflate(R.layout.newdownloaddialog, container, false); 
        
        //IMAGES BOXES
        imageNameEdit1 = view.findViewById(R.id.editimage1);
        imageNameEdit2 = view.findViewById(R.id.editimage2);
        imageNameEdit3 = view.findViewById(R.id.editimage3);
        imageNameEdit4 = view.findViewById(R.id.editimage4);
        imageButton1 = view.findViewById(R.id.image1);
        imageButton2 = view.findViewById(R.id.image2);
        imageButton3 = view.findViewById(R.id.image3);
        imageButton4 = view.findViewById(R.id.image4);
        viewButton1 = view.findViewById(R.id.view1);
        viewButton2 = view.findViewById(R.id.view2);
        viewButton3 = view.findViewById(R.id.view3);
        viewButton4 = view.findViewById(R.id.view4);
        imageBox1 = view.findViewById(R.id.linearimage1);
        imageBox2 = view.findViewById(R.id.linearimage2);
        imageBox3 = view.findViewById(R.id.linearimage3);
        imageBox4 = view.findViewById(R.id.linearimage4);
        //VIDEOS BOXES 
        videoNameEdit1 = view.findViewById(R.id.editvideo1);
        videoNameEdit2 = view.findViewById(R.id.editvideo2);
        videoNameEdit3 = view.findViewById(R.id.editvideo3);
        videoButton1 = view.findViewById(R.id.video1);
        videoButton2 = view.findViewById(R.id.video2);
        videoButton3 = view.findViewById(R.id.video3);
        watchButton1 = view.findViewById(R.id.watch1);
        watchButton2 = view.findViewById(R.id.watch2);
        watchButton3 = view.findViewById(R.id.watch3);
        videoBox1 = view.findViewById(R.id.linearvideo1);
        videoBox2 = view.findViewById(R.id.linearvideo2);
        videoBox3 = view.findViewById(R.id.linearvideo3);
        //M3U8 buttons 
        m3u8Button1 = view.findViewById(R.id.m3u81);
        m3u8Button2 = view.findViewById(R.id.m3u82);
        m3u8Button3 = view.findViewById(R.id.m3u83);
        m3u8Box1 = view.findViewById(R.id.linearm3u81);
        m3u8Box2 = view.findViewById(R.id.linearm3u82);
        m3u8Box3 = view.findViewById(R.id.linearm3u83);
        
        //The 3 layouts with download button for the 3 m3u8 files.
        m3u81ButtonBox = view.findViewById(R.id.btnleanerm3u81);
        m3u82ButtonBox = view.findViewById(R.id.btnleanerm3u82);
        m3u83ButtonBox = view.findViewById(R.id.btnleanerm3u83);
        
        //The 3 layouts that contains the downloading progress for each one of the 3 m3u8 files.
        m3u81ProgressBox = view.findViewById(R.id.progressleanerm3u81);
        m3u82ProgressBox = view.findViewById(R.id.progressleanerm3u82);
        m3u83ProgressBox = view.findViewById(R.id.progressleanerm3u83);        
        
        //The 3 final layouts for every m3u8 file, for after the download has finished.
        m3u81FinalBox = view.findViewById(R.id.finalleanerm3u81);
        m3u82FinalBox = view.findViewById(R.id.finalleanerm3u82);
        m3u83FinalBox = view.findViewById(R.id.finalleanerm3u83);
        
        //The 3 Share buttons for every m3u8/hls video
        shareButton1 = view.findViewById(R.id.sharem3u81);
        shareButton2 = view.findViewById(R.id.sharem3u82);
        shareButton3 = view.findViewById(R.id.sharem3u83);        
        
        //The 3 open buttons for every m3u8/hls video
        openButton1 = view.findViewById(R.id.openm3u81);
        openButton2 = view.findViewById(R.id.openm3u82);
        openButton3 = view.findViewById(R.id.openm3u83);
            
        // Show the interstitial once the counter has reached 5
        if (MainActivity.interstitialAd.isLoaded() && MainActivity.adShowCount == 5) {
            MainActivity.adShowCount = 0;
            MainActivity.interstitialAd.show();
        }
                
        //DESCRIPTION TEXT
        descriptionText = view.findViewById(R.id.copytext);
        copyTextButton = view.findViewById(R.id.btncopytext);        
        //CANCEL BUTTON
        cancelButton = view.findViewById(R.id.cancel);        
        
        //GETTING URLS AND DESCRIPTION
        imageUrls = getArguments().getStringArrayList("imagelist");
        videoUrls = getArguments().getStringArrayList("videolist");
        m3u8Urls = getArguments().getStringArrayList("m3u8list");
        description = getArguments().getString("desc");
        
        //CLEANING THE LISTS FROM DUPLICATED URLS
        Set<String> set1 = new HashSet<String>();
        set1.addAll(imageUrls);
        imageUrls.clear();
        imageUrls.addAll(set1);
        
        Set<String> set2 = new HashSet<String>();
        set2.addAll(videoUrls);
        videoUrls.clear();
        videoUrls.addAll(set2);
        
        Set<String> set3 = new HashSet<String>();
        set3.addAll(m3u8Urls);
        m3u8Urls.clear();
        m3u8Urls.addAll(set3);
        
        //SHOWING THE RIGHT VIEWS BASED ON THE GOTTEN LINKS (images, videos & m3u8 files)
        for (int i = 0 ;i< imageUrls.size();i++) {
            if (i == 0) {
                imageBox1.setVisibility(View.VISIBLE);
                imageNameEdit1.setText(utils.PatternUtils.generateFileName()+String.valueOf(i));
            }
            else if (i == 1) {
                imageBox2.setVisibility(View.VISIBLE);
                imageNameEdit2.setText(utils.PatternUtils.generateFileName()+String.valueOf(i));
            }
            else if (i == 2) {
                imageBox3.setVisibility(View.VISIBLE);
                imageNameEdit3.setText(utils.PatternUtils.generateFileName()+String.valueOf(i));
            }
            else if (i == 3) {
                imageBox4.setVisibility(View.VISIBLE);
                imageNameEdit4.setText(utils.PatternUtils.generateFileName()+String.valueOf(i));
            }            
        }
        
        // Up to three video rows, named the same way; a fourth video and beyond gets no row.
        for (int i = 0 ;i< videoUrls.size();i++) {
            if (i == 0) {
                videoBox1.setVisibility(View.VISIBLE);
                videoNameEdit1.setText(utils.PatternUtils.generateFileName()+String.valueOf(i));
            }
            else if (i == 1) {
                videoBox2.setVisibility(View.VISIBLE);
                videoNameEdit2.setText(utils.PatternUtils.generateFileName()+String.valueOf(i));
            }
            else if (i == 2) {
                videoBox3.setVisibility(View.VISIBLE);
                videoNameEdit3.setText(utils.PatternUtils.generateFileName()+String.valueOf(i));
            }        
        }
        
        // Up to three playlist rows, with no name box, because downloadSegments always generates
        // the file name.
        for (int i = 0 ;i< m3u8Urls.size();i++) {
            if (i == 0) {
                m3u8Box1.setVisibility(View.VISIBLE);
            }
            else if (i == 1) {
                m3u8Box2.setVisibility(View.VISIBLE);                
            }
            else if (i == 2) {
                m3u8Box3.setVisibility(View.VISIBLE);                
            }        
        }
        
        //SHOWING THE DESCRIPTION IF ANY
        if (!description.isEmpty()) {
            descriptionText.setVisibility(View.VISIBLE);
            copyTextButton.setVisibility(View.VISIBLE);
            descriptionText.setText(description);
        }

        //SETTING ONCLICK LISTENERS
        imageButton1.setOnClickListener(
                new ImageClickListener1(this)
        );
        imageButton2.setOnClickListener(
                new ImageClickListener2(this)
        );
        imageButton3.setOnClickListener(
                new ImageClickListener3(this)
        );
        imageButton4.setOnClickListener(
                new ImageClickListener4(this)
        );
        viewButton1.setOnClickListener(
                new ViewClickListener1(this)
        );
        viewButton2.setOnClickListener(
                new ViewClickListener2(this)
        );
        viewButton3.setOnClickListener(
                new ViewClickListener3(this)
        );
        viewButton4.setOnClickListener(
                new ViewClickListener4(this)
        );

        // The first video button goes through PermissionClickListener, which asks for storage
        // write permission; the outcome arrives in onRequestPermissionsResult and goes to the
        // stored PermissionHelper.
        videoButton1.setOnClickListener(
                new PermissionClickListener(this)
        );
        videoButton2.setOnClickListener(
                new VideoClickListener2(this)
        );
        videoButton3.setOnClickListener(
                new VideoClickListener3(this)
        );
        watchButton1.setOnClickListener(
                new WatchClickListener1(this)
        );
        watchButton2.setOnClickListener(
                new WatchClickListener2(this)
        );
        watchButton3.setOnClickListener(
                new WatchClickListener3(this)
        );
        m3u8Button1.setOnClickListener(
                new M3u8ClickListener1(this)
        );
        m3u8Button2.setOnClickListener(
                new M3u8ClickListener2(this)
        );
        m3u8Button3.setOnClickListener(
                new M3u8ClickListener3(this)
        );  
        shareButton1.setOnClickListener(
                new ShareClickListener1(this)
        );        
        shareButton2.setOnClickListener(
                new ShareClickListener2(this)
        );        
        shareButton3.setOnClickListener(
                new ShareClickListener3(this)
        );        
        openButton1.setOnClickListener(
                new OpenClickListener1(this)
        );        
        openButton2.setOnClickListener(
                new OpenClickListener2(this)
        );        
        openButton3.setOnClickListener(
                new OpenClickListener3(this)
        ); 
        
        // Set before the view is returned, so it is ready before any listener can fire;
        // startDownload and downloadSegments both read it.
        preferences = this.getActivity().getSharedPreferences(getResources().getString(R.string.pref_appname), Context.MODE_PRIVATE);
        
        copyTextButton.setOnClickListener(
                new CopyTextClickListener(this)
        );
        cancelButton.setOnClickListener(
                new CancelClickListener(this)
        );
        
        return view;
    }
    
    /**
     * Routes the answer to the helper that PermissionClickListener stored in permissionRequest;
     * that field is set before the request is sent, so it is non-null when the matching code
     * arrives.
     */
    @Override
      public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
          super.onRequestPermissionsResult(requestCode, permissions, grantResults);
          switch (requestCode) {
              case permissionRequestCode:
                  // If request is cancelled, the result arrays are empty.
                  if (grantResults.length > 0
                  && grantResults[0] == PackageManager.PERMISSION_GRANTED) {


                      permissionRequest.onGranted(this.getActivity());

                  }
                  else {

                      permissionRequest.onDenied(this.getActivity());

                  }
          }
      }
    
    //RESIZING THE DIALOG WINDOWS WIDTH TO GET A CORRECT SIZED TO FIT THE CHILD VIEWS OF DIALOG
    @Override
    public void onStart()
    {
        // Widens the window to the screen width, with a height that fits its content;
        // super.onStart shows the dialog first, so this acts on the shown window.
        super.onStart();

        Dialog dialog = getDialog();

        // getDialog is null when the fragment is not shown as a dialog, and then nothing is
        // resized.
        if (dialog != null)
        { 
            try {
                dialog.getWindow().setLayout(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
            }
            catch(Exception e) {
                e.getMessage();
            }
        }
    }

}
