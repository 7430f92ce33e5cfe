/*
 * Offers the downloaded HLS file to other apps through a share chooser.
 */
package com.talvovik.socialvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import java.io.File;

/**
 * Sends the downloaded HLS file at dialog.outputPath to another app. Every HLS row shares that one
 * path, so rows 2 and 3 use this class too.
 */
class ShareClickListener1 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    ShareClickListener1(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_SEND);
        intent.setType("video/mp4");
        intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(new File(dialog.outputPath)));
        dialog.startActivity(Intent.createChooser(intent, "Share video"));
    }
}
