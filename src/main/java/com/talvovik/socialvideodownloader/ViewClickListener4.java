/*
 * Opens the fourth image by calling the parent's view with index 3.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Opens image 4 in a viewer.
 */
class ViewClickListener4 extends ViewClickListener1 {

    ViewClickListener4(NewDownloadDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        view(3);
    }
}
