/*
 * Drives the mediation plugin by hand with a recording listener. Each callback appends one word to
 * a shared buffer, so the final string shows both which callbacks fired and in what order.
 */
package com.draviren.mobileflashlight;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import com.google.ads.mediation.MCAdMobPlugin;
import com.google.ads.mediation.customevent.CustomEventInterstitialListener;
import com.ironsource.mobilcore.AdUnitEventListener.EVENT_TYPE;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class MCAdMobPluginTest {

    @Test
    public void passesOnlyEventsOfTheConfiguredTriggerAndShowsAReadyStickee() {
        final StringBuilder heard = new StringBuilder();
        CustomEventInterstitialListener admob = new CustomEventInterstitialListener() {
            public void onReceivedAd() { heard.append("received "); }
            public void onPresentScreen() { heard.append("present "); }
            public void onDismissScreen() { heard.append("dismiss "); }
            public void onFailedToReceiveAd() { heard.append("failed "); }
        };
        // MobileCore keeps this flag in a static field, so it is reset before the final assertion
        // reads it.
        MobileCore.hideStickee();
        MCAdMobPlugin.setTrigger("action_start");
        MCAdMobPlugin plugin = new MCAdMobPlugin();

        plugin.requestInterstitialAd(admob, Robolectric.setupActivity(android.app.Activity.class), null, null, null, null);
        plugin.showInterstitial();
        // This load error comes under BUTTON_CLICK rather than the configured "action_start"
        // trigger, so it adds nothing; the ACTION_START one below gives the single "failed".
        plugin.onAdUnitEvent(MobileCore.AD_UNITS.INTERSTITIAL, EVENT_TYPE.AD_UNIT_LOAD_ERROR, MobileCore.AD_UNIT_TRIGGER.BUTTON_CLICK);
        plugin.onAdUnitEvent(MobileCore.AD_UNITS.INTERSTITIAL, EVENT_TYPE.AD_UNIT_LOAD_ERROR, MobileCore.AD_UNIT_TRIGGER.ACTION_START);

        assertEquals("received present dismiss failed ", heard.toString());
        assertTrue(MobileCore.stickeeShowing);
    }
}
