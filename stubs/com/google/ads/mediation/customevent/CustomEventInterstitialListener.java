/*
 * Stand-in for the AdMob mediation SDK's listener, through which a custom event reports to AdMob.
 */
package com.google.ads.mediation.customevent;

public interface CustomEventInterstitialListener {

    void onReceivedAd();

    void onPresentScreen();

    void onDismissScreen();

    void onFailedToReceiveAd();
}
