/*
 * Catches a plain-text share from another app, stores the text for MainActivity, then hands over
 * to it.
 */
package com.talvovik.socialvideodownloader;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;

/**
 * Receives a link shared as text by another app. The link is kept in pendingUrl, which
 * MainActivity's onCreate or onResume looks up, and MainActivity is opened.
 */
public class sharedFile extends Activity {

    static String pendingUrl = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // Only a text/plain ACTION_SEND with non-null text replaces pendingUrl, so any other
        // launch keeps the previous value.
        if (Intent.ACTION_SEND.equals(intent.getAction()) && "text/plain".equals(intent.getType())
                && intent.getStringExtra(Intent.EXTRA_TEXT) != null)
            pendingUrl = intent.getStringExtra(Intent.EXTRA_TEXT);
        startActivity(new Intent(this, MainActivity.class));
        // Finishing removes this screen, so Back from MainActivity does not return here.
        finish();
    }
}
