/*
 * Reuses M3u8ClickListener1.download with the second row's boxes and playlist index 1. Only
 * onClick differs from the parent.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads HLS stream 2, as M3u8ClickListener1 does stream 1.
 */
class M3u8ClickListener2 extends M3u8ClickListener1 {

    M3u8ClickListener2(NewDownloadDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        download(dialog.m3u82ButtonBox, dialog.m3u82ProgressBox, dialog.m3u82FinalBox, 1);
    }
}
