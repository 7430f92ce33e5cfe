/*
 * Opens the third image by calling the parent's view with index 2.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Opens image 3 in a viewer.
 */
class ViewClickListener3 extends ViewClickListener1 {

    ViewClickListener3(NewDownloadDialog dialog) {
        super(dialog);
    }

    @Override
    public void onClick(View v) {
        view(2);
    }
}
