/*
 * Hands the third scraped image url, its name field and its row box to the dialog's startDownload.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads image 3 under the name typed in its row.
 */
class ImageClickListener3 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    ImageClickListener3(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // imageUrls must hold at least three entries, because index 2 is read without a check.
        dialog.startDownload(dialog.imageUrls.get(2), dialog.imageNameEdit3, dialog.imageBox3);
    }
}
