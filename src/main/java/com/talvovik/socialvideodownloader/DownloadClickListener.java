/*
 * Starts a lookup of the link typed into MainActivity, showing the shared progress dialog first.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Download button: shows the loading dialog and looks up the typed link.
 */
class DownloadClickListener implements View.OnClickListener {

    final MainActivity activity;

    DownloadClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.progressDialog.setMessage("Loading...");
        // The dialog is shown before startSearch, so the loading message is already up while the
        // lookup runs.
        activity.progressDialog.show();
        activity.startSearch();
    }
}
