// Stand-in for the ad service's client class, compiled with the app. It serves no ads.
package com.google.android.gms.ads;

/**
 * Receives ad events. Both methods do nothing by default.
 */
public abstract class AdListener {

    public void onAdLoaded() {
    }

    public void onAdClosed() {
    }
}
