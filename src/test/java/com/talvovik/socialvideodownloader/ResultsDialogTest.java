/*
 * Exercises the buttons of the results dialog after a lookup started in MainActivity. It covers
 * image and video downloads, which are checked through the recorded DownloadManager requests and
 * their file names. It also covers the storage permission round trip, the view and watch intents,
 * downloading an HLS stream into one file, copying the description and cancelling. lookUpPost
 * serves a fixed page, and destination turns a history entry into the chosen file name.
 */
package com.talvovik.socialvideodownloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.talvovik.socialvideodownloader.LookupTest.meta;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.DownloadManager;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.view.View;

import java.io.File;
import java.nio.file.Files;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

/**
 * The results dialog of a lookup started in MainActivity: downloads, viewing, HLS, copy, cancel.
 */
@RunWith(RobolectricTestRunner.class)
public class ResultsDialogTest {

    static MainActivity lookUpPost() throws Exception {
        String local = TestApp.local();
        // The images use two different extensions so that each file name's extension can be told
        // apart.
        TestApp.pages.put("/post.html", meta("og:type", "article") + meta("og:image", "https://img.example/a.jpg")
                + meta("og:image", "https://img.example/b.png") + meta("og:video", "https://cdn.example/v.mp4")
                + meta("og:description", "Two images and a video"));
        return TestApp.lookUp(local + "/post.html");
    }

    static String destination(MainActivity activity, int download) {
        DownloadManager downloads = (DownloadManager) activity.getSystemService(Context.DOWNLOAD_SERVICE);
        // MainActivity.history keeps the enqueued download ids as strings, in the order they were
        // started.
        long id = Long.parseLong(MainActivity.history.get(download));
        return shadowOf(shadowOf(downloads).getRequest(id)).getDestination().getLastPathSegment();
    }

    @Test
    public void imagesDownloadUnderTheTypedOrAGeneratedName() throws Exception {
        MainActivity activity = lookUpPost();
        NewDownloadDialog dialog = TestApp.dialog(activity);
        dialog.imageNameEdit1.setText("cat");
        dialog.imageNameEdit2.setText("");
        dialog.imageButton1.performClick();
        dialog.imageButton2.performClick();
        String extension1 = dialog.imageUrls.get(0).substring(dialog.imageUrls.get(0).lastIndexOf('.'));
        String extension2 = dialog.imageUrls.get(1).substring(dialog.imageUrls.get(1).lastIndexOf('.'));
        assertEquals(2, MainActivity.history.size());
        assertEquals("cat" + extension1, destination(activity, 0));
        // A blank name falls back to eight digits, an underscore and six digits, followed by the
        // extension.
        assertTrue(destination(activity, 1).matches("\\d{8}_\\d{6}\\" + extension2));
        assertEquals(View.GONE, dialog.imageBox1.getVisibility());
        assertEquals(View.GONE, dialog.imageBox2.getVisibility());
    }

    @Test
    public void firstVideoDownloadsOnlyWithTheStoragePermission() throws Exception {
        MainActivity activity = lookUpPost();
        NewDownloadDialog dialog = TestApp.dialog(activity);
        String[] storage = {Manifest.permission.WRITE_EXTERNAL_STORAGE};
        dialog.videoButton1.performClick();
        // Without the permission, the click only asks for it, using the dialog's own request code.
        assertEquals(dialog.permissionRequestCode, shadowOf(activity).getLastRequestedPermission().requestCode);
        activity.onRequestPermissionsResult(dialog.permissionRequestCode, storage, new int[]{PackageManager.PERMISSION_DENIED});
        assertEquals("Storage permission is needed to download", ShadowToast.getTextOfLatestToast());
        // A denial produces a toast and enqueues nothing.
        assertEquals(0, MainActivity.history.size());

        shadowOf(activity.getApplication()).grantPermissions(storage);
        dialog.videoNameEdit1.setText("clip");
        // With the permission granted, the same click downloads straight away under the typed
        // name, plus ".mp4".
        dialog.videoButton1.performClick();
        assertEquals("clip.mp4", destination(activity, 0));
        assertEquals(View.GONE, dialog.videoBox1.getVisibility());
    }

    @Test
    public void viewAndWatchOpenTheUrls() throws Exception {
        MainActivity activity = lookUpPost();
        NewDownloadDialog dialog = TestApp.dialog(activity);
        dialog.viewButton1.performClick();
        Intent view = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(dialog.imageUrls.get(0), view.getDataString());
        dialog.watchButton1.performClick();
        Intent watch = shadowOf(activity).getNextStartedActivity();
        assertEquals("https://cdn.example/v.mp4", watch.getDataString());
        // Watch sets a generic video type, while view sends only the address.
        assertEquals("video/*", watch.getType());
    }

    @Test
    public void hlsRowDownloadsItsSegmentsIntoOneFileToShareAndOpen() throws Exception {
        // Starts the server and clears pages, which must happen before the chain is served below.
        TestApp.local();
        String link = LookupTest.servePlaylistChain();
        // Both variants share one playlist, so whichever variant is row 1 yields the same
        // segments. "/seg/a.ts" is relative and is expected under video.example, while b.ts is
        // absolute on cdn.example.
        String variant = "#EXTM3U\n#EXTINF:2,\n/seg/a.ts\n#EXTINF:2,\nhttps://cdn.example/seg/b.ts\n#EXT-X-ENDLIST\n";
        TestApp.pages.put("/video.example/pl/720.m3u8", variant);
        TestApp.pages.put("/video.example/pl/480.m3u8", variant);
        TestApp.pages.put("/video.example/seg/a.ts", "first-");
        TestApp.pages.put("/cdn.example/seg/b.ts", "second");
        MainActivity activity = TestApp.lookUp(link);
        NewDownloadDialog dialog = TestApp.dialog(activity);
        dialog.m3u8Button1.performClick();
        // The button row is hidden as soon as the download begins. The final row appears only when
        // it ends.
        assertEquals(View.GONE, dialog.m3u81ButtonBox.getVisibility());
        TestApp.waitUntil(() -> dialog.m3u81FinalBox.getVisibility() == View.VISIBLE);
        assertEquals(View.GONE, dialog.m3u81ProgressBox.getVisibility());
        File output = new File(dialog.outputPath);
        // "first-second" shows the segments were joined in playlist order into a single file.
        assertEquals("first-second", new String(Files.readAllBytes(output.toPath()), "UTF-8"));
        assertTrue(output.getName().endsWith(".mp4"));

        dialog.shareButton1.performClick();
        // Share goes through a chooser, and the file travels as EXTRA_STREAM.
        Intent share = shadowOf(activity).getNextStartedActivity().getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Uri.fromFile(output), share.getParcelableExtra(Intent.EXTRA_STREAM));
        dialog.openButton1.performClick();
        assertEquals(Uri.fromFile(output), shadowOf(activity).getNextStartedActivity().getData());
    }

    @Test
    public void copyTakesTheDescriptionAndCancelCloses() throws Exception {
        MainActivity activity = lookUpPost();
        NewDownloadDialog dialog = TestApp.dialog(activity);
        dialog.copyTextButton.performClick();
        ClipboardManager clipboard = (ClipboardManager) activity.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("Two images and a video", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        dialog.cancelButton.performClick();
        // Cancel removes the dialog fragment, so it is no longer found.
        assertNull(TestApp.dialog(activity));
    }
}
