/*
 * Opens the downloaded HLS file in a video player that the system picks.
 */
package com.talvovik.socialvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import java.io.File;

/**
 * Opens the downloaded HLS file at dialog.outputPath in a video player. Every HLS row shares that
 * one path, so rows 2 and 3 use this class too.
 */
class OpenClickListener1 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    OpenClickListener1(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.fromFile(new File(dialog.outputPath)), "video/mp4");
        dialog.startActivity(intent);
    }
}
