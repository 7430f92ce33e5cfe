/*
 * Hands the third video url, its name field and its row box to startDownload.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads video 3 under the name typed in its row.
 */
class VideoClickListener3 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    VideoClickListener3(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // videoUrls must hold at least three entries, because index 2 is read without a check.
        dialog.startDownload(dialog.videoUrls.get(2), dialog.videoNameEdit3, dialog.videoBox3);
    }
}
