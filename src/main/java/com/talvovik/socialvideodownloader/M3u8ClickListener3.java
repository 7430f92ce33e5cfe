/*
 * Reuses M3u8ClickListener1.download with the third row's boxes and playlist index 2. Only onClick
 * differs from the parent.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Downloads HLS stream 3, as M3u8ClickListener1 does stream 1.
 */
class M3u8ClickListener3 extends M3u8ClickListener1 {

    M3u8ClickListener3(NewDownloadDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        download(dialog.m3u83ButtonBox, dialog.m3u83ProgressBox, dialog.m3u83FinalBox, 2);
    }
}
