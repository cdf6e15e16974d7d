/*
 * Puts the launch event behind a single static call.
 */
package com.draviren.mobileflashlight.utils;

import android.content.Context;

import com.flurry.android.FlurryAgent;

public class TrackingHelper {

    /**
     * Reports the app's start as an analytics event.
     */
    public static void sendTrackingEvent(Context context) {
        FlurryAgent.logEvent("app launched");
    }
}
