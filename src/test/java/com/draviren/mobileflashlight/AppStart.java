/*
 * A demonstration, not a check: it asserts nothing and fails only if startup, the click or the
 * file write throws. The activity comes from RunningApp, the menu is found by walking the decor
 * view's tree, and the picture is taken by drawing that tree into an off-screen bitmap.
 */
package com.draviren.mobileflashlight;

import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.Menu;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ActionMenuView;

import com.actionbarsherlock.app.ActionBar;
import com.draviren.mobileflashlight.ui.activities.MobileFlashLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;

import java.io.FileOutputStream;

/**
 * Starts the app as Android would: the manifest's launcher activity through its launcher intent,
 * on a device whose camera has a flash. It prints the tabs and the menu, switches the Normal tab's
 * toggle on as a user would, and draws the window to target/app-start.png.
 * Run: mvn -B test -Dtest=AppStart
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AppStart {

    @Test
    public void start() throws Exception {
        MobileFlashLightActivity activity = RunningApp.start().get();

        ActionBar actionBar = activity.getSupportActionBar();
        for (int i = 0; i < actionBar.getTabCount(); i++) {
            System.out.println("tab: " + actionBar.getTabAt(i).getText());
        }
        // Searches from the decor view because the action bar's menu view has no fixed path in the
        // tree; a null result would make this loop throw.
        Menu menu = menuOf(activity.getWindow().getDecorView());
        for (int i = 0; i < menu.size(); i++) {
            System.out.println("menu: " + menu.getItem(i).getTitle());
        }

        RunningApp.page(activity, 0).findViewById(R.id.flashLight_onOffTB).performClick();
        // Lets 100 ms of main-looper time pass, so work that the click queued runs before the
        // window is drawn.
        RunningApp.idle(100);
        View window = activity.getWindow().getDecorView();
        // Uses the decor view's laid-out size; NATIVE graphics mode is what makes the drawing
        // produce real pixels.
        Bitmap bitmap = Bitmap.createBitmap(window.getWidth(), window.getHeight(), Bitmap.Config.ARGB_8888);
        window.draw(new Canvas(bitmap));
        // The target folder must already exist, as it does in a Maven build; otherwise opening the
        // file throws.
        try (FileOutputStream png = new FileOutputStream("target/app-start.png")) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, png);
        }
        System.out.println("window drawn to target/app-start.png");
    }

    /** The menu that the action bar shows. */
    static Menu menuOf(View view) {
        // Depth-first in child order: the first ActionMenuView found wins, and a tree with none
        // gives null.
        if (view instanceof ActionMenuView) {
            return ((ActionMenuView) view).getMenu();
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                Menu menu = menuOf(((ViewGroup) view).getChildAt(i));
                if (menu != null) {
                    return menu;
                }
            }
        }
        return null;
    }
}
