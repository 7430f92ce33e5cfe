/*
 * Dismisses the results dialog when its cancel control is tapped and does nothing else.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Closes the results dialog.
 */
class CancelClickListener implements View.OnClickListener {

    final NewDownloadDialog dialog;

    CancelClickListener(NewDownloadDialog dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
