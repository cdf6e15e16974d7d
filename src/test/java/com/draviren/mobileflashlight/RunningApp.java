/*
 * Helpers shared by the tests: start() builds a fresh app on each call, and the rest read what
 * that launch left behind through the main looper, the fragment manager, reflection and the
 * Robolectric log.
 */
package com.draviren.mobileflashlight;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.os.Looper;
import android.view.View;

import com.draviren.mobileflashlight.ui.activities.MobileFlashLightActivity;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

/** The app on a device whose camera has a flash, and what the tests read off it. */
class RunningApp {

    /** Launches the manifest's launcher activity through its launcher intent, as Android does. */
    @SuppressWarnings("unchecked")
    static ActivityController<MobileFlashLightActivity> start() {
        Context context = RuntimeEnvironment.getApplication();
        // Declared before the activity is built, so the flash is present from its very first
        // lifecycle call.
        shadowOf(context.getPackageManager()).setSystemFeature(PackageManager.FEATURE_CAMERA_FLASH, true);
        // Taking the launcher intent from the package manager, rather than naming the class, also
        // checks that the manifest's launcher points at this activity.
        Intent launch = context.getPackageManager().getLaunchIntentForPackage(context.getPackageName());
        try {
            // setup() runs create, start, postCreate, resume and visible, so callers get an
            // activity that is fully shown.
            return Robolectric.buildActivity((Class<MobileFlashLightActivity>) Class.forName(launch.getComponent().getClassName()), launch).setup();
        } catch (ClassNotFoundException e) {
            throw new AssertionError(e);
        }
    }

    static void idle(long millis) {
        // Moves the paused main looper's clock forward and runs every task due by then; 0 runs
        // only what is already due.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** The root view of the tab at that position. */
    static View page(MobileFlashLightActivity activity, int position) {
        return activity.getSupportFragmentManager()
                .findFragmentByTag("android:switcher:" + R.id.flashLight_pager + ":" + position).getView();
    }

    static Camera camera(MobileFlashLightActivity activity) {
        return ReflectionHelpers.getField(activity, "mCamera");
    }

    /** Whether the camera's torch is on and previewing. */
    static boolean torchOn(MobileFlashLightActivity activity) {
        Camera camera = camera(activity);
        return Camera.Parameters.FLASH_MODE_TORCH.equals(camera.getParameters().getFlashMode())
                && shadowOf(camera).isPreviewing();
    }

    static boolean lightShown(View page) {
        return page.findViewById(R.id.flashLight_lightIV).getVisibility() == View.VISIBLE;
    }

    static boolean logged(String tag, String message) {
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag(tag)) {
            // The whole message must match exactly; a partial match counts as not logged.
            if (item.msg.equals(message)) {
                return true;
            }
        }
        return false;
    }
}
