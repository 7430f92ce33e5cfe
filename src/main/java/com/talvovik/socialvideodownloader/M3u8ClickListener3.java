package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads HLS stream 3: its row switches to the progress box while DownloadListHandler
 * fetches the playlist's segments into one file.
 */
class M3u8ClickListener3 implements View.OnClickListener {

    final NewDownloadDialog dialog;

    M3u8ClickListener3(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.downloadingBox = dialog.m3u83ButtonBox;
        dialog.downloadProgressBox = dialog.m3u83ProgressBox;
        dialog.downloadDoneBox = dialog.m3u83FinalBox;
        dialog.downloadingBox.setVisibility(View.GONE);
        dialog.downloadProgressBox.setVisibility(View.VISIBLE);
        new utils.HttpRequest(dialog.messageHandler, 0).execute((String) dialog.m3u8Urls.get(2), "get", "");
    }
}
