/*
 * Shows the interstitial that MainActivity holds statically when this view is tapped.
 */
package com.talvovik.socialvideodownloader;

import android.view.View;

/**
 * The ads view: shows the interstitial when one is loaded.
 */
class AdClickListener implements View.OnClickListener {

    final MainActivity activity;

    AdClickListener(MainActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        // If no ad has finished loading, the tap does nothing, because show is reached only after
        // isLoaded.
        if (MainActivity.interstitialAd.isLoaded())
            MainActivity.interstitialAd.show();
    }
}
