/*
 * Lets the keyboard's action key start the same lookup as the download button.
 */
package com.talvovik.socialvideodownloader;

import android.view.KeyEvent;
import android.widget.TextView;

/**
 * Keyboard action on the link field: does what the download button does.
 */
class EditorActionListener extends DownloadClickListener implements TextView.OnEditorActionListener {

    EditorActionListener(MainActivity activity) {
        super(activity);
    }

    @Override
    public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        onClick(v);
        // Returning true reports every action as handled, whatever its actionId or event.
        return true;
    }
}
