// Stand-in for the ad service's client class, compiled with the app. It serves no ads.
package com.google.android.gms.ads;

/**
 * Size of a banner in dp.
 */
public final class AdSize {

    public static final AdSize BANNER = new AdSize(320, 50);

    /**
     * Width and height are dropped in this stub; the real AdSize keeps them.
     */
    public AdSize(int width, int height) {
    }
}
