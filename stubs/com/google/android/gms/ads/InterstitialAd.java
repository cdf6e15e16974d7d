/*
 * Stand-in for Google Mobile Ads' interstitial. There is no ad server here: a load fills at once,
 * and show() logs a loaded ad under the tag "InterstitialAd", opens it and closes it again as if
 * the user closed it, which uses it up.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;

public class InterstitialAd {

    private AdListener adListener;
    private boolean loaded;

    public InterstitialAd(Context context) {
    }

    public void setAdUnitId(String adUnitId) {
    }

    public void setAdListener(AdListener adListener) {
        this.adListener = adListener;
    }

    public void loadAd(AdRequest request) {
        loaded = true;
        // Reports the load at once, on the caller's thread; the real SDK fetches the ad
        // asynchronously.
        adListener.onAdLoaded();
    }

    public boolean isLoaded() {
        return loaded;
    }

    public void show() {
        if (loaded) {
            loaded = false;
            Log.i("InterstitialAd", "interstitial shown");
            adListener.onAdOpened();
            adListener.onAdClosed();
        }
    }
}
