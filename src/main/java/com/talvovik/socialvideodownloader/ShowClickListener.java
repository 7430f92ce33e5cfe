/*
 * Reopens the results of the last lookup by calling MainActivity.showResults, and keeps no state
 * of its own.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * Show button: opens the results of the last lookup again.
 */
class ShowClickListener implements View.OnClickListener {

    final MainActivity activity;

    ShowClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.showResults();
    }
}
