// Stand-in for the ad service's client class, compiled with the app. It serves no ads.
package com.google.android.gms.ads;

/**
 * An ad request. Carries nothing.
 */
public final class AdRequest {

    /**
     * Builds an empty request.
     */
    public static class Builder {
        public AdRequest build() {
            return new AdRequest();
        }
    }
}
