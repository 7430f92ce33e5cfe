/*
 * Builds a banner AdView on each call, attaches it to the caller's layout and starts its load. The
 * overload without a size uses the standard banner size.
 */
package ads;

import android.app.Activity;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;

/**
 * Holds the ad unit ids and adds a loaded banner to a layout.
 */
public class AdManager {

    public static String interstitialAdUnitId = "interstitial-placeholder";
    private static final String bannerAdUnitId = "banner-placeholder";

    public static void loadBanner(Activity activity, LinearLayout layout) {
        loadBanner(activity, layout, AdSize.BANNER);
    }

    public static void loadBanner(Activity activity, LinearLayout layout, AdSize size) {
        AdView adView = new AdView(activity);
        adView.setAdSize(size);
        adView.setAdUnitId(bannerAdUnitId);
        // The view is added before loadAd, so it takes space in the layout even if no ad arrives,
        // and every call adds another AdView.
        layout.addView(adView);
        adView.loadAd(new AdRequest.Builder().build());
    }
}
