// Stand-in for the ad service's client class, compiled with the app. It serves no ads.
package com.google.android.gms.ads;

import android.content.Context;
import android.view.View;

/**
 * Banner view. It takes a size, unit id and request, and draws nothing.
 */
public class AdView extends View {

    public AdView(Context context) {
        super(context);
    }

    public void setAdSize(AdSize adSize) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    /**
     * No-op here; the real AdView fetches and shows a banner.
     */
    public void loadAd(AdRequest request) {
    }
}
