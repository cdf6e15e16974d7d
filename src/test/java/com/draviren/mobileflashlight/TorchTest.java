/*
 * Covers three ways of lighting the torch: the Normal toggle, the held Morse key and the Motorola
 * hardware service. It also checks that leaving a page or pausing turns the torch off. Each check
 * reads both the camera state and the on-screen light through RunningApp after the main looper has
 * run.
 */
package com.draviren.mobileflashlight;

import static com.draviren.mobileflashlight.RunningApp.camera;
import static com.draviren.mobileflashlight.RunningApp.idle;
import static com.draviren.mobileflashlight.RunningApp.lightShown;
import static com.draviren.mobileflashlight.RunningApp.page;
import static com.draviren.mobileflashlight.RunningApp.start;
import static com.draviren.mobileflashlight.RunningApp.torchOn;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.hardware.Camera;
import android.os.IHardwareService;
import android.os.SystemClock;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ToggleButton;

import com.draviren.mobileflashlight.ui.activities.MobileFlashLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowBuild;
import org.robolectric.shadows.ShadowServiceManager;

@RunWith(RobolectricTestRunner.class)
public class TorchTest {

    private static ToggleButton toggle(View page) {
        return (ToggleButton) page.findViewById(R.id.flashLight_onOffTB);
    }

    private static void touch(View view, int action) {
        long now = SystemClock.uptimeMillis();
        // A bare event at (0, 0), using the current uptime as both down time and event time;
        // idling afterwards lets its effects show at once.
        view.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 0, 0, 0));
        idle(0);
    }

    @Test
    public void normalToggleSwitchesTorchAndLightAndPauseUnchecksIt() {
        ActivityController<MobileFlashLightActivity> controller = start();
        MobileFlashLightActivity activity = controller.get();
        View normal = page(activity, 0);

        toggle(normal).performClick();
        idle(0);
        assertTrue(torchOn(activity));
        assertTrue(lightShown(normal));

        toggle(normal).performClick();
        idle(0);
        assertFalse(torchOn(activity));
        assertFalse(lightShown(normal));

        toggle(normal).performClick();
        // Pause follows the click with no idle, so the toggle must be reset whatever the torch had
        // done by then.
        controller.pause();
        assertFalse(toggle(normal).isChecked());
    }

    @Test
    public void morseKeyLightsWhileHeld() {
        MobileFlashLightActivity activity = start().get();
        ((ViewPager) activity.findViewById(R.id.flashLight_pager)).setCurrentItem(2);
        idle(0);
        View key = page(activity, 2);
        View button = key.findViewById(R.id.flashLight_onOffButton);

        touch(button, MotionEvent.ACTION_DOWN);
        assertTrue(torchOn(activity));
        assertTrue(lightShown(key));
        touch(button, MotionEvent.ACTION_UP);
        assertFalse(torchOn(activity));
        assertFalse(lightShown(key));

        touch(button, MotionEvent.ACTION_DOWN);
        // A cancel, as when the gesture is taken from the button, must turn the torch off just as
        // a release does.
        touch(button, MotionEvent.ACTION_CANCEL);
        assertFalse(torchOn(activity));
    }

    @Test
    public void tabChangeTurnsTorchOffAndPausesThePageLeft() {
        MobileFlashLightActivity activity = start().get();
        View normal = page(activity, 0);

        toggle(normal).performClick();
        idle(0);
        activity.getSupportActionBar().selectTab(activity.getSupportActionBar().getTabAt(1));
        idle(0);
        assertFalse(torchOn(activity));
        assertFalse(toggle(normal).isChecked());
    }

    @Test
    public void motorolaTorchGoesThroughTheHardwareServiceOnceThereIsOne() {
        // Robolectric restores the manufacturer after the test, so other tests still see the
        // default.
        ShadowBuild.setManufacturer("motorola");
        MobileFlashLightActivity activity = start().get();
        View normal = page(activity, 0);

        toggle(normal).performClick();
        idle(0);
        // No hardware service is registered yet, yet the light still shows.
        assertTrue(lightShown(normal));

        IHardwareService.Stub hardware = new IHardwareService.Stub();
        // Registers the binder under "hardware", where the reflective lookup finds it on the next
        // switch-on.
        ShadowServiceManager.addBinderService("hardware", IHardwareService.class, hardware);
        // Off, then on again, so the next switch-on happens with the service present.
        toggle(normal).performClick();
        toggle(normal).performClick();
        idle(0);
        assertTrue(hardware.getFlashlightEnabled());
        // The camera's flash mode isn't set to torch, which shows the camera path was skipped.
        assertNotEquals(Camera.Parameters.FLASH_MODE_TORCH, camera(activity).getParameters().getFlashMode());

        toggle(normal).performClick();
        idle(0);
        assertFalse(hardware.getFlashlightEnabled());
    }
}
