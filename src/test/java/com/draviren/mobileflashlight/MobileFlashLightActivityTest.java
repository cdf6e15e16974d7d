/*
 * Launches the real activity through RunningApp and checks startup, the camera lifecycle, menu
 * actions and back handling. Most checks look for exact log lines written by the SDK classes on
 * the test path, or read private fields such as interstitialAd and mCamera by reflection, so
 * renaming those fields or rewording those messages breaks the tests at run time.
 */
package com.draviren.mobileflashlight;

import static com.draviren.mobileflashlight.RunningApp.camera;
import static com.draviren.mobileflashlight.RunningApp.idle;
import static com.draviren.mobileflashlight.RunningApp.logged;
import static com.draviren.mobileflashlight.RunningApp.start;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.hardware.Camera;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.draviren.mobileflashlight.ui.activities.MobileFlashLightActivity;
import com.draviren.mobileflashlight.utils.BIICReporting;
import com.google.android.gms.ads.InterstitialAd;
import com.google.ads.mediation.MCAdMobPlugin;
import com.ironsource.mobilcore.MobileCore;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MobileFlashLightActivityTest {

    @Test
    public void launchSetsUpTabsAdsAnalyticsAndReferrerReport() {
        ActivityController<MobileFlashLightActivity> controller = start();
        MobileFlashLightActivity activity = controller.get();

        ActionBar actionBar = activity.getSupportActionBar();
        assertEquals(ActionBar.NAVIGATION_MODE_TABS, actionBar.getNavigationMode());
        assertEquals("Normal", actionBar.getTabAt(0).getText());
        assertEquals("Text to Morse", actionBar.getTabAt(1).getText());
        assertEquals("Morse code", actionBar.getTabAt(2).getText());
        assertTrue((activity.getWindow().getAttributes().flags & WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON) != 0);
        assertTrue(logged("MobileCore", "init YOUR_MOBILECORE_DEV_HASH [INTERSTITIAL, STICKEEZ]"));
        assertTrue(logged("MobileCore", "mediation params {\"mediation\": \"admob\" }"));
        assertTrue(logged("AdView", "banner ad loaded"));
        // Reading the field by name means a rename shows up as a run-time failure, not a compile
        // error.
        assertTrue(ReflectionHelpers.<InterstitialAd>getField(activity, "interstitialAd").isLoaded());
        assertTrue(logged("FlurryAgent", "session started for YOUR_FLURRY_API_KEY"));
        assertTrue(logged("FlurryAgent", "app launched"));
        // getNextStartedService removes the earliest recorded start, so this must be the first
        // service the activity started.
        Intent report = shadowOf(activity).getNextStartedService();
        assertEquals(BIICReporting.class.getName(), report.getComponent().getClassName());
        // With no referrer stored, the activity sends "NoReferrer" rather than leaving the extra
        // out.
        assertEquals("NoReferrer", report.getStringExtra("com.intent_extra_biic_referrer"));

        controller.pause().stop();
        assertTrue(logged("FlurryAgent", "session ended"));
    }

    @Test
    public void pauseReleasesTheCameraAndResumeOpensOneAgain() {
        ActivityController<MobileFlashLightActivity> controller = start();
        MobileFlashLightActivity activity = controller.get();
        // Keeps the camera opened at launch, because after pause this field should hold a
        // different one; the old one is checked directly.
        Camera camera = camera(activity);
        MobileFlashLightActivity.sendTorchBroadcast(activity, true);
        // The torch request arrives as a broadcast, and idle(0) lets the main looper deliver it
        // before the pause.
        idle(0);

        controller.pause();
        assertEquals(Camera.Parameters.FLASH_MODE_OFF, camera.getParameters().getFlashMode());
        assertTrue(shadowOf(camera).isReleased());
        MobileFlashLightActivity.sendTorchBroadcast(activity, true);
        idle(0);
        // After release, a torch broadcast finds no camera and is only logged, so this exact text
        // is what proves the null case was handled.
        assertTrue(logged("MobileFlashLight", "MobileFlashLight , turnFlashLight() | called with null mCamera or mParameters"));

        controller.resume();
        // Reads the field again instead of using the saved camera, since resume must open a new
        // one.
        assertNotNull(camera(activity));
        assertFalse(shadowOf(camera(activity)).isReleased());
    }

    @Test
    public void rateOpensTheStorePageOfThisApp() {
        MobileFlashLightActivity activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.menu_mainScreen_rateItem);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, intent.getAction());
        assertEquals("market://details?id=com.draviren.mobileflashlight", intent.getDataString());
    }

    @Test
    public void offerWallShowsTheLoadedInterstitial() {
        MobileFlashLightActivity activity = start().get();
        shadowOf(activity).clickMenuItem(R.id.menu_mainScreen_offerWallItem);
        assertTrue(logged("InterstitialAd", "interstitial shown"));
    }

    @Test
    public void shareCarriesSubjectAndMessageWithLink() throws Exception {
        MobileFlashLightActivity activity = start().get();
        // Gets the share intent from ActionBarSherlock's ActivityChooserModel, looked up by class
        // name and keyed by the share provider's default history file.
        Object model = ReflectionHelpers.callStaticMethod(Class.forName("com.actionbarsherlock.widget.ActivityChooserModel"), "get",
                ClassParameter.from(Context.class, activity),
                ClassParameter.from(String.class, ShareActionProvider.DEFAULT_SHARE_HISTORY_FILE_NAME));
        Intent share = ReflectionHelpers.callInstanceMethod(model, "getIntent");
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals("text/plain", share.getType());
        assertEquals(activity.getString(R.string.share_subject), share.getStringExtra(Intent.EXTRA_SUBJECT));
        // Only the prefix is fixed: message, one space, then the Play Store details link; the
        // package after id= isn't checked.
        assertTrue(share.getStringExtra(Intent.EXTRA_TEXT).startsWith(activity.getString(R.string.share_message) + " https://play.google.com/store/apps/details?id="));
    }

    @Test
    public void backShowsALoadedInterstitialThenFinishesElseFinishesAtOnce() {
        MobileFlashLightActivity activity = start().get();
        activity.onBackPressed();
        assertTrue(logged("InterstitialAd", "interstitial shown"));
        assertTrue(activity.isFinishing());

        activity = start().get();
        // An InterstitialAd that never loaded replaces the loaded one, so back takes the path with
        // no ad ready and must still finish.
        ReflectionHelpers.setField(activity, "interstitialAd", new InterstitialAd(activity));
        activity.onBackPressed();
        assertTrue(activity.isFinishing());
    }

    @Test
    public void stickeeSitsUnderAnAnchorAndHidesOnPause() {
        // Zeroed first, so the check below proves that this launch set the anchor, not an earlier
        // test.
        MobileCore.stickeeAnchorViewId = 0;
        ActivityController<MobileFlashLightActivity> controller = start();
        assertTrue(Arrays.asList(R.id.stickee_anchor_ml, R.id.stickee_anchor_mr, R.id.stickee_anchor_tl,
                R.id.stickee_anchor_tr).contains(MobileCore.stickeeAnchorViewId));
        // A null listener is enough here; the check is whether the stickee shows once an anchor is
        // set.
        new MCAdMobPlugin().requestInterstitialAd(null, controller.get(), null, null, null, null);
        assertTrue(MobileCore.stickeeShowing);

        controller.pause();
        assertFalse(MobileCore.stickeeShowing);
    }
}
