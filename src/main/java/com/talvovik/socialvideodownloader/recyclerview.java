/*
 * Lists the plain files of the configured download folder and opens the tapped one with an app
 * that matches its type.
 */
package com.talvovik.socialvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.webkit.MimeTypeMap;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import java.io.File;
import java.util.ArrayList;

/**
 * My videos: lists the files in the download folder (pref_dir); a tap opens one.
 */
public class recyclerview extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        String dir = getSharedPreferences(getString(R.string.pref_appname), MODE_PRIVATE).getString(getString(R.string.pref_dir), "");
        // listFiles returns null when the path is not a readable directory, and the null check
        // then leaves the list empty.
        File[] files = new File(dir).listFiles();
        final ArrayList<File> found = new ArrayList<>();
        ArrayList<String> names = new ArrayList<>();
        // Subfolders are skipped. found and names are filled together, so one list position
        // indexes both.
        if (files != null)
            for (File file : files)
                if (file.isFile()) {
                    found.add(file);
                    names.add(file.getName());
                }
        ListView list = new ListView(this);
        list.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_list_item_1, names));
        list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, android.view.View view, int position, long id) {
                Uri uri = Uri.fromFile(found.get(position));
                // The MIME type comes from the file name's extension, so clip.mp4 gives video/mp4.
                // An unknown extension yields null, and the intent then carries no type.
                String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(MimeTypeMap.getFileExtensionFromUrl(uri.toString()));
                startActivity(new Intent(Intent.ACTION_VIEW).setDataAndType(uri, type));
            }
        });
        setContentView(list);
    }
}
