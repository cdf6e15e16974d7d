/*
 * Sends the install-referrer broadcast and checks three things: the referrer is logged, it is
 * stored under "SP_Referrer" in default shared preferences, and it reaches the report service on
 * the next launch. It also checks that the service reports on its own thread and then stops.
 */
package com.draviren.mobileflashlight;

import static com.draviren.mobileflashlight.RunningApp.logged;
import static com.draviren.mobileflashlight.RunningApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.draviren.mobileflashlight.utils.BIICReporting;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowPausedAsyncTask;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class ReferrerTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private void installReferrer(String referrer) {
        // setPackage limits delivery to this app's receivers; with a null referrer the extra is
        // left out entirely.
        Intent intent = new Intent("com.android.vending.INSTALL_REFERRER").setPackage(context.getPackageName());
        if (referrer != null) {
            intent.putExtra("referrer", referrer);
        }
        context.sendBroadcast(intent);
        // sendBroadcast only queues delivery, and idling the main looper runs the receiver before
        // the caller checks anything.
        shadowOf(Looper.getMainLooper()).idle();
    }

    @Test
    public void installReferrerIsLoggedStoredAndHandedToTheNextStart() {
        // The country lookup runs at once; with no network here it fails and no country is added.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
        installReferrer("utm_source=test");

        assertEquals(2, ShadowLog.getLogsForTag("FlurryAgent").stream()
                .filter(item -> item.msg.equals("referrer install {referrer=utm_source=test}")).count());
        assertEquals("utm_source=test", PreferenceManager.getDefaultSharedPreferences(context).getString("SP_Referrer", null));
        // The stored value replaces "NoReferrer" in the report that the next launch starts.
        Intent report = shadowOf(start().get()).getNextStartedService();
        assertEquals("utm_source=test", report.getStringExtra("com.intent_extra_biic_referrer"));
    }

    @Test
    public void missingOrEmptyReferrerIsIgnored() {
        installReferrer(null);
        installReferrer("");
        // Neither the null nor the empty referrer may log anything, and the key must be absent,
        // not just empty.
        assertTrue(ShadowLog.getLogsForTag("FlurryAgent").isEmpty());
        assertFalse(PreferenceManager.getDefaultSharedPreferences(context).contains("SP_Referrer"));
    }

    @Test
    public void referrerServiceReportsOffTheMainThreadAndStops() {
        Intent intent = new Intent(context, BIICReporting.class).putExtra("com.intent_extra_biic_referrer", "utm_source=test");
        // startCommand(0, 1) only queues the intent for IntentService's worker looper; the next
        // line shows nothing has run yet.
        ServiceController<BIICReporting> controller = Robolectric.buildService(BIICReporting.class, intent).create().startCommand(0, 1);
        assertFalse(logged("FlurryAgent", "referrer reported {referrer=utm_source=test}"));

        // The worker looper is private and is read by its field name mServiceLooper; idling it
        // runs onHandleIntent off the main thread.
        shadowOf(ReflectionHelpers.<Looper>getField(controller.get(), "mServiceLooper")).idle();
        assertTrue(logged("FlurryAgent", "referrer reported {referrer=utm_source=test}"));
        // Once its only queued intent is handled, IntentService stops itself.
        assertTrue(shadowOf(controller.get()).isStoppedBySelf());
    }
}
