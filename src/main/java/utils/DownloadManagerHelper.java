/*
 * Offers two download paths. enqueue passes a whole file to the system DownloadManager and returns
 * at once, while downloadSegment copies one url synchronously onto the end of a local file.
 */
package utils;

import android.app.DownloadManager;
import android.content.Context;
import android.net.Uri;
import android.util.Log;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

/**
 * Queues whole files with the system DownloadManager and downloads playlist segments directly.
 */
public class DownloadManagerHelper {

    /**
     * Queues url to be saved at path and returns the download id as text.
     */
    public static String enqueue(Context context, String url, String path, boolean showNotification) {
        File file = new File(path);
        DownloadManager.Request request = new DownloadManager.Request(Uri.parse(url));
        request.setDestinationUri(Uri.fromFile(file));
        // With notifications off the download is hidden, and DownloadManager accepts
        // VISIBILITY_HIDDEN only from apps holding DOWNLOAD_WITHOUT_NOTIFICATION.
        request.setNotificationVisibility(showNotification
                ? DownloadManager.Request.VISIBILITY_VISIBLE_NOTIFY_COMPLETED
                : DownloadManager.Request.VISIBILITY_HIDDEN);
        request.setTitle(file.getName());
        DownloadManager downloadManager = (DownloadManager) context.getSystemService(Context.DOWNLOAD_SERVICE);
        // The id is returned as a decimal string, which queue parses back with Long.parseLong.
        return String.valueOf(downloadManager.enqueue(request));
    }

    /**
     * Downloads url on the calling thread and appends its bytes to the file at path.
     */
    public static void downloadSegment(String url, String path) {
        try {
            InputStream in = new URL(url).openStream();
            // The file is opened in append mode. Calling this once per segment in playlist order
            // concatenates the segments, and a file already at path keeps its earlier bytes.
            OutputStream out = new FileOutputStream(path, true);
            try {
                byte[] buffer = new byte[8192];
                int count;
                while ((count = in.read(buffer)) != -1) {
                    out.write(buffer, 0, count);
                }
            } finally {
                in.close();
                out.close();
            }
        } catch (IOException e) {
            // A failed segment is only logged, so the caller sees no error and the output lacks
            // that segment.
            Log.e("downloadSegment", "Failed to download " + url, e);
        }
    }
}
