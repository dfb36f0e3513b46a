// Stand-in for the ad SDK: there is no ad network here, so no ad ever loads.
package com.google.android.gms.ads;

import android.content.Context;

/** An interstitial that never loads: isLoaded() is false and show() has nothing to show. */
public class InterstitialAd {
    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void loadAd(AdRequest request) {
    }

    public boolean isLoaded() {
        return false;
    }

    public void show() {
    }

    public void setAdListener(AdListener listener) {
    }
}
