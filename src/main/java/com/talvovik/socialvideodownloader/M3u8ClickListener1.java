package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads HLS stream 1: its row switches to the progress box while DownloadListHandler
 * fetches the playlist's segments into one file.
 */
class M3u8ClickListener1 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    M3u8ClickListener1(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.downloadingBox = dialog.m3u81ButtonBox;
        dialog.downloadProgressBox = dialog.m3u81ProgressBox;
        dialog.downloadDoneBox = dialog.m3u81FinalBox;
        dialog.downloadingBox.setVisibility(View.GONE);
        dialog.downloadProgressBox.setVisibility(View.VISIBLE);
        new utils.HttpRequest(dialog.messageHandler, 0).execute((String) dialog.m3u8Urls.get(0), "get", "");
    }
}
