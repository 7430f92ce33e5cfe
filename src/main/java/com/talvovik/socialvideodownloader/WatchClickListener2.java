/*
 * Plays the second video through the parent's watch with index 1.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Opens video 2 in a video player.
 */
class WatchClickListener2 extends WatchClickListener1 {

    WatchClickListener2(NewDownloadDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        watch(1);
    }
}
