package com.talvovik.socialvideodownloader;

import android.content.Intent;
import android.net.Uri;
import android.view.View;

/**
 * Opens video 3 in a video player.
 */
class WatchClickListener3 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    WatchClickListener3(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.setDataAndType(Uri.parse((String) dialog.videoUrls.get(2)), "video/*");
        dialog.startActivity(intent);
    }
}
