/*
 * Hands the second scraped image url, its name field and its row box to the dialog's
 * startDownload.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads image 2 under the name typed in its row.
 */
class ImageClickListener2 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    ImageClickListener2(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // imageUrls must hold at least two entries, because index 1 is read without a check.
        dialog.startDownload(dialog.imageUrls.get(1), dialog.imageNameEdit2, dialog.imageBox2);
    }
}
