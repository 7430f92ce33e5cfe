/*
 * Hands the second video url, its name field and its row box to startDownload.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads video 2 under the name typed in its row.
 */
class VideoClickListener2 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    VideoClickListener2(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        // videoUrls must hold at least two entries, because index 1 is read without a check.
        dialog.startDownload(dialog.videoUrls.get(1), dialog.videoNameEdit2, dialog.videoBox2);
    }
}
