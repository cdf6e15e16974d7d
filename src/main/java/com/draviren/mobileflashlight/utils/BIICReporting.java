/*
 * Logs one analytics event per start intent, with the referrer extra as its only parameter.
 */
package com.draviren.mobileflashlight.utils;

import android.app.IntentService;
import android.content.Intent;

import com.flurry.android.FlurryAgent;

import java.util.HashMap;

/**
 * Reports the install referrer that MobileFlashLightActivity starts it with. IntentService runs the
 * report off the main thread and stops itself afterwards.
 */
public class BIICReporting extends IntentService {

    public BIICReporting() {
        super("BIICReporting");
    }

    @Override
    protected void onHandleIntent(Intent intent) {
        HashMap<String, String> params = new HashMap<String, String>();
        // If the extra is absent, a null value goes into the map; the launch test expects
        // "NoReferrer" here when nothing was stored.
        params.put("referrer", intent.getStringExtra("com.intent_extra_biic_referrer"));
        FlurryAgent.logEvent("referrer reported", params);
    }
}
