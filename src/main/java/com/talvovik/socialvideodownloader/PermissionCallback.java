/*
 * Handles the result of the storage permission request for the first video row. On grant it starts
 * the download, and on denial it explains with a long toast.
 */
package com.talvovik.socialvideodownloader;

import android.app.Activity;
import android.widget.Toast;

/**
 * Outcome of the storage permission asked for video 1: downloads it once the permission is held.
 */
class PermissionCallback implements utils.PermissionHelper.Callback {

    final PermissionClickListener listener;

    PermissionCallback(PermissionClickListener listener) {
        this.listener = listener;
    }

    @Override
    public void onGranted(Activity activity) {
        NewDownloadDialog dialog = listener.dialog;
        // Reaches the dialog through the listener that asked for the permission, then uses index 0
        // of videoUrls with row 1's name field and box.
        dialog.startDownload(dialog.videoUrls.get(0), dialog.videoNameEdit1, dialog.videoBox1);
    }

    @Override
    public void onDenied(Activity activity) {
        Toast.makeText(activity, "Storage permission is needed to download", Toast.LENGTH_LONG).show();
    }
}
