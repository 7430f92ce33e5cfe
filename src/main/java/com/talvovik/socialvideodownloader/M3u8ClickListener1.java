/*
 * Starts an HLS download for one playlist row. It records in the dialog which row and which boxes
 * the response handler must update.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;
import android.widget.LinearLayout;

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
        download(dialog.m3u81ButtonBox, dialog.m3u81ProgressBox, dialog.m3u81FinalBox, 0);
    }

    /**
     * Points the dialog's download boxes at this row's boxes, which downloadSegments switches
     * when done, and requests the row's playlist.
     */
    void download(LinearLayout buttonBox, LinearLayout progressBox, LinearLayout finalBox, int row) {
        // Every row shares these dialog fields, so starting a second row before the first finishes
        // points them at the new row.
        dialog.downloadingBox = buttonBox;
        dialog.downloadProgressBox = progressBox;
        dialog.downloadDoneBox = finalBox;
        dialog.m3u8Row = row;
        dialog.downloadingBox.setVisibility(View.GONE);
        dialog.downloadProgressBox.setVisibility(View.VISIBLE);
        // The fields are set before the request runs, so the handler finds them when the playlist
        // text arrives as message 0. row is a 0-based index into m3u8Urls.
        new utils.HttpRequest(dialog.messageHandler, 0).execute(dialog.m3u8Urls.get(row), "get", "");
    }
}
