/*
 * Streams a scraped video url in a player app. The subclasses only choose the index.
 */
package com.talvovik.socialvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens video 1 in a video player.
 */
class WatchClickListener1 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    WatchClickListener1(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        watch(0);
    }

    void watch(int video) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse(dialog.videoUrls.get(video)), "video/*");
        dialog.startActivity(intent);
    }
}
