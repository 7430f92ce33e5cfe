/*
 * Hands the first scraped image url, its name field and its row box to the dialog's startDownload.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads image 1 under the name typed in its row.
 */
class ImageClickListener1 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    ImageClickListener1(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // imageUrls must hold at least one entry, because index 0 is read without a check.
        dialog.startDownload(dialog.imageUrls.get(0), dialog.imageNameEdit1, dialog.imageBox1);
    }
}
