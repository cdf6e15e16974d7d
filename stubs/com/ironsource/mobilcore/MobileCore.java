/*
 * Stand-in for the MobileCore ad SDK. There is no ad server here: a unit loads at once and reports
 * itself ready, an interstitial reports that it showed and was dismissed, and the Stickee only
 * keeps whether it shows and the view it sits under.
 */
package com.ironsource.mobilcore;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import java.util.Arrays;
import java.util.Locale;

public class MobileCore {

    public enum LOG_TYPE { DEBUG }

    public enum AD_UNITS { INTERSTITIAL, STICKEEZ }

    public enum AD_UNIT_TRIGGER {
        BUTTON_CLICK, ACTION_START;

        /** The trigger whose id, its name in lower case, is given; null for none. */
        public static AD_UNIT_TRIGGER parse(String id) {
            for (AD_UNIT_TRIGGER trigger : values()) {
                if (trigger.name().toLowerCase(Locale.US).equals(id)) {
                    return trigger;
                }
            }
            return null;
        }
    }

    private static final String TAG = "MobileCore";
    private static AdUnitEventListener listener;
    public static boolean stickeeShowing;
    public static int stickeeAnchorViewId;

    public static void init(Context context, String developerHash, LOG_TYPE logType, AD_UNITS... adUnits) {
        Log.i(TAG, "init " + developerHash + " " + Arrays.toString(adUnits));
    }

    private static void setMediationParams(String params) {
        Log.i(TAG, "mediation params " + params);
    }

    public static void setAdUnitEventListener(AdUnitEventListener adUnitEventListener) {
        listener = adUnitEventListener;
    }

    public static void loadAdUnit(AD_UNITS adUnit, AD_UNIT_TRIGGER trigger) {
        // Reports the unit ready at once, where the real SDK fetches it first.
        listener.onAdUnitEvent(adUnit, AdUnitEventListener.EVENT_TYPE.AD_UNIT_READY, trigger);
    }

    public static void showInterstitial(Activity activity, AD_UNIT_TRIGGER trigger, Runnable onDismissed) {
        // Reports the show and then the dismissal at once; the real SDK displays an ad between
        // them.
        listener.onAdUnitEvent(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_SHOW, trigger);
        listener.onAdUnitEvent(AD_UNITS.INTERSTITIAL, AdUnitEventListener.EVENT_TYPE.AD_UNIT_DISMISSED, trigger);
        if (onDismissed != null) {
            onDismissed.run();
        }
    }

    public static void showStickee(Activity activity, AD_UNIT_TRIGGER trigger) {
        // Only sets a flag; the real SDK draws the Stickee.
        stickeeShowing = true;
    }

    public static void hideStickee() {
        stickeeShowing = false;
    }

    public static void setStickeezPositionBelowView(Activity activity, int viewId) {
        stickeeAnchorViewId = viewId;
    }
}
