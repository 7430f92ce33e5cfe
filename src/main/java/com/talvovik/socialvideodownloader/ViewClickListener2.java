/*
 * Opens the second image by calling the parent's view with index 1.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Opens image 2 in a viewer.
 */
class ViewClickListener2 extends ViewClickListener1 {

    ViewClickListener2(NewDownloadDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        view(1);
    }
}
