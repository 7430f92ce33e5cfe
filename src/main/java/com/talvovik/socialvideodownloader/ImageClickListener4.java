/*
 * Hands the fourth scraped image url, its name field and its row box to the dialog's
 * startDownload.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads image 4 under the name typed in its row.
 */
class ImageClickListener4 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    ImageClickListener4(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // imageUrls must hold at least four entries, because index 3 is read without a check.
        dialog.startDownload(dialog.imageUrls.get(3), dialog.imageNameEdit4, dialog.imageBox4);
    }
}
