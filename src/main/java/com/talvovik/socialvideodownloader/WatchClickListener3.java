/*
 * Plays the third video through the parent's watch with index 2.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Opens video 3 in a video player.
 */
class WatchClickListener3 extends WatchClickListener1 {

    WatchClickListener3(NewDownloadDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        watch(2);
    }
}
