/*
 * Adapts MobileCore ads to AdMob's custom-event interstitial interface. A request registers the
 * instance as MobileCore's event listener and loads an interstitial for the configured trigger and
 * a stickee for a fixed trigger. Later MobileCore events are turned into AdMob listener callbacks,
 * and a stickee is shown as soon as it is ready. The interstitial trigger is static, so all
 * instances share it; if none was set it stays null and no interstitial event matches.
 */
package com.google.ads.mediation;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.google.ads.mediation.customevent.CustomEventInterstitial;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.AdUnitEventListener;
import com.ironsource.mobilcore.MobileCore;

import java.lang.reflect.Method;

public class MCAdMobPlugin implements CustomEventInterstitial, AdUnitEventListener {


    private CustomEventInterstitialListener listener;
    private Activity activity ;
    private static MobileCore.AD_UNIT_TRIGGER trigger;

    private static final MobileCore.AD_UNIT_TRIGGER stickeeTrigger = MobileCore.AD_UNIT_TRIGGER.ACTION_START;

    /**
     * Initialises MobileCore, then uses reflection to call its non-public static
     * setMediationParams with a JSON string naming admob, passing a null receiver because the
     * method is static. Any failure, including the method not existing, is printed and swallowed,
     * so this never throws.
     */
    public static void init(Context context, String developerHash, MobileCore.LOG_TYPE logType, MobileCore.AD_UNITS... adUnits) {
        try {
            MobileCore.init(context, developerHash, logType, adUnits);
            final Method setMediationParams = MobileCore.class.getDeclaredMethod("setMediationParams", String.class);
            setMediationParams.setAccessible(true);
            setMediationParams.invoke(null, "{\"mediation\": \"admob\" }");
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    public static void setTrigger(MobileCore.AD_UNIT_TRIGGER trigger){
        	MCAdMobPlugin.trigger = trigger;
    }
    
    public static void setTrigger(String id) {
        trigger = MobileCore.AD_UNIT_TRIGGER.parse(id);
    }
    
    @Override
    public void destroy() {
        // Clears the listener that requestInterstitialAd registered, so MobileCore sends no
        // further events here.
        MobileCore.setAdUnitEventListener(null);
    }

    @Override
    public void onAdUnitEvent(MobileCore.AD_UNITS adUnit, EVENT_TYPE eventType, MobileCore.AD_UNIT_TRIGGER... aUnitTriggers) {

        // Only interstitial events carrying the shared trigger reach AdMob. For example, a READY
        // event for a different trigger is ignored. Each matching entry in the varargs fires a
        // callback, so a trigger listed twice fires twice.
        if (listener != null && adUnit == MobileCore.AD_UNITS.INTERSTITIAL) {
            for (MobileCore.AD_UNIT_TRIGGER aUnitTrigger : aUnitTriggers) {
                if (aUnitTrigger.equals(trigger)) {
                    if (eventType == EVENT_TYPE.AD_UNIT_READY) {
                        listener.onReceivedAd();
                    } else if (eventType == EVENT_TYPE.AD_UNIT_SHOW) {
                        listener.onPresentScreen();
                    } else if (eventType == EVENT_TYPE.AD_UNIT_DISMISSED) {
                        listener.onDismissScreen();
                    } else if (eventType == EVENT_TYPE.AD_UNIT_LOAD_ERROR) {
                        listener.onFailedToReceiveAd();
                    }
                }
            }
        }

        // Stickee events need no AdMob listener; the ad is shown on the activity saved by the last
        // request.
        if (adUnit == MobileCore.AD_UNITS.STICKEEZ) {
            for (MobileCore.AD_UNIT_TRIGGER aUnitTrigger : aUnitTriggers) {
                if (aUnitTrigger.equals(stickeeTrigger) && eventType == EVENT_TYPE.AD_UNIT_READY) {
                    MobileCore.showStickee(activity, stickeeTrigger);
                }
            }
        }

    }

    @Override
    public void requestInterstitialAd(CustomEventInterstitialListener listener, Activity activity, String label, String serverParameter, MediationAdRequest mediationAdRequest, Object customEventExtra) {

        // Kept for later events and for showInterstitial, which both run after this call returns.
        this.activity = activity;
        this.listener = listener;
        MobileCore.setAdUnitEventListener(this);
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.INTERSTITIAL, trigger);
        MobileCore.loadAdUnit(MobileCore.AD_UNITS.STICKEEZ, stickeeTrigger);
        Log.d("MCADMOBPLUGIN", "requestInterstitialAd - MCADMOBPLUGIN");
    }

    @Override
    public void showInterstitial() {
        try {
            // Presentation is reported by MobileCore's show event. Any exception from showing is
            // reported as a failed load.
            MobileCore.showInterstitial(this.activity, trigger, null);
        } catch (Exception e) {
            listener.onFailedToReceiveAd();
        }
    }    
}
