package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads HLS stream 2: its row switches to the progress box while DownloadListHandler
 * fetches the playlist's segments into one file.
 */
class M3u8ClickListener2 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    M3u8ClickListener2(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.downloadingBox = dialog.m3u82ButtonBox;
        dialog.downloadProgressBox = dialog.m3u82ProgressBox;
        dialog.downloadDoneBox = dialog.m3u82FinalBox;
        dialog.downloadingBox.setVisibility(View.GONE);
        dialog.downloadProgressBox.setVisibility(View.VISIBLE);
        new utils.HttpRequest(dialog.messageHandler, 0).execute((String) dialog.m3u8Urls.get(1), "get", "");
    }
}
