// Stand-in for the ad service's client class, compiled with the app. It serves no ads.
package com.google.android.gms.ads;

import android.content.Context;

/**
 * Full-screen ad. Loading reports onAdLoaded at once, and show reports onAdClosed at once.
 */
public class InterstitialAd {

    private AdListener listener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener listener) {
        this.listener = listener;
    }

    /**
     * Succeeds at once here, calling onAdLoaded synchronously; the real class loads asynchronously
     * and can fail.
     */
    public void loadAd(AdRequest request) {
        loaded = true;
        if (listener != null) {
            listener.onAdLoaded();
        }
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            if (listener != null) {
                listener.onAdClosed();
            }
        }
    }
}
