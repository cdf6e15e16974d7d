/*
 * Checks the converter's output directly, then plays text on the Text to Morse tab and samples the
 * torch and the on-screen light. The main looper is stepped 100 ms at a time from a 50 ms offset,
 * so each sample is taken between state changes.
 */
package com.draviren.mobileflashlight;

import static com.draviren.mobileflashlight.RunningApp.idle;
import static com.draviren.mobileflashlight.RunningApp.lightShown;
import static com.draviren.mobileflashlight.RunningApp.page;
import static com.draviren.mobileflashlight.RunningApp.start;
import static com.draviren.mobileflashlight.RunningApp.torchOn;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.draviren.mobileflashlight.morse.MorseConverter;
import com.draviren.mobileflashlight.ui.activities.MobileFlashLightActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class TextToMorseTest {

    private MobileFlashLightActivity activity;
    private View tab;

    private void openTab() {
        activity = start().get();
        ((ViewPager) activity.findViewById(R.id.flashLight_pager)).setCurrentItem(1);
        idle(0);
        tab = page(activity, 1);
    }

    private EditText input() {
        return (EditText) tab.findViewById(R.id.textToMorseCode_inputET);
    }

    private ToggleButton toggle() {
        return (ToggleButton) tab.findViewById(R.id.flashLight_onOffTB);
    }

    @Test
    public void converterWritesEachLetterOrDigitWithItsSeparator() {
        MorseConverter converter = new MorseConverter();
        assertEquals("...|---|...|", converter.toMorse("SOS"));
        // A space adds only ' ', with no '|' of its own.
        assertEquals(".-| -...|", converter.toMorse("A B"));
        assertEquals("--..|.----| -----|", converter.toMorse("z1 0"));
    }

    @Test
    public void sosFlashesWithMorseTimingsThenEnds() {
        openTab();
        InputMethodManager keyboard = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The keyboard is opened first so the end of the test can check that playback hid it.
        keyboard.showSoftInput(input(), 0);
        input().setText("SOS");
        toggle().performClick();

        // One sample in the middle of every 100 ms: 1 for torch and light on, 0 for both off.
        StringBuilder samples = new StringBuilder();
        List<String> topLines = new ArrayList<String>();
        TextView top = (TextView) tab.findViewById(R.id.textToMorseCode_morsePrgoressTopTV);
        // Each digit is one 100 ms slot. A dot is 2 lit slots and a dash 6, each followed by 2
        // dark ones, and every letter ends with 6 more dark slots.
        String s = "110011001100" + "000000";
        String o = "111111001111110011111100" + "000000";
        String expected = s + o + s + "0000";
        // The 50 ms offset puts every later sample halfway into its slot.
        idle(50);
        assertEquals("SOS", ((TextView) tab.findViewById(R.id.textToMorseCode_morsePrgoressBottomTV)).getText().toString());
        for (int i = 0; i < expected.length(); i++) {
            // 'x' marks a sample where the torch and the light disagree, so any mismatch shows up
            // in the compared string.
            samples.append(torchOn(activity) && lightShown(tab) ? '1' : !torchOn(activity) && !lightShown(tab) ? '0' : 'x');
            String line = top.getText().toString();
            // Records the line only when it changes, giving one entry per letter played.
            if (!line.isEmpty() && (topLines.isEmpty() || !topLines.get(topLines.size() - 1).equals(line))) {
                topLines.add(line);
            }
            idle(100);
        }
        assertEquals(expected, samples.toString());
        assertEquals("[S, SO, SOS]", topLines.toString());
        assertFalse(toggle().isChecked());
        assertEquals(View.VISIBLE, input().getVisibility());
        assertFalse(shadowOf(keyboard).isSoftInputVisible());
    }

    @Test
    public void onlyLettersDigitsAndSpacesAreTypedAndATapOrToggleOffStopsPlaying() {
        openTab();
        assertFalse(toggle().isEnabled());
        // The input filter drops '!'.
        input().setText("ab!");
        assertEquals("ab", input().getText().toString());
        assertTrue(toggle().isEnabled());

        toggle().performClick();
        idle(0);
        assertTrue(torchOn(activity));
        // A tap on the text area during playback stops it, just as switching the toggle off does
        // further down.
        tab.findViewById(R.id.textToMorseCode_enterTextLayout).performClick();
        // Letting 500 ms pass also shows that no later symbol turns the torch back on.
        idle(500);
        assertFalse(torchOn(activity));
        assertFalse(toggle().isChecked());
        assertEquals(View.VISIBLE, input().getVisibility());

        toggle().performClick();
        idle(0);
        toggle().performClick();
        idle(500);
        assertFalse(torchOn(activity));
        assertEquals(View.VISIBLE, input().getVisibility());

        input().setText("");
        assertFalse(toggle().isEnabled());
    }
}
