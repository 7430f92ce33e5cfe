/*
 * Reloads the interstitial after the user closes it.
 */
package com.talvovik.socialvideodownloader;

import com.google.android.gms.ads.AdListener;

/**
 * Loads the next interstitial once the shown one is closed.
 */
class AdLoadListener extends AdListener {

    final MainActivity activity;

    AdLoadListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onAdClosed() {
        // A shown interstitial is spent, so without this reload the next AdClickListener tap would
        // find nothing loaded.
        activity.loadInterstitial();
    }
}
