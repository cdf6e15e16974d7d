/*
 * Flashes typed text as morse code. Checking the toggle hides the keyboard, converts the input
 * with MorseConverter and starts a chain of delayed Runnables on one Handler. processNextChar
 * reads morseText one character at a time, showMorseLetter holds the light on or off for that
 * symbol's length, and scheduleNextStep adds a 200 ms dark gap after each flashed symbol.
 * pendingTask holds the last posted step so that it can be removed. stopFlashing ends a run by
 * turning the light off, restoring the input view and unchecking the toggle; unchecking, tapping
 * the text area or pausing all cancel a run.
 */
package com.draviren.mobileflashlight.ui.fragments;

import android.os.Bundle;
import android.os.Handler;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.draviren.mobileflashlight.R;
import com.draviren.mobileflashlight.morse.MorseConverter;
import com.draviren.mobileflashlight.utils.AppUtils;

import java.util.HashMap;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class TextToMorseFragment extends BaseFragment {

    private EditText inputEditText;
    private View progressLayout;
    private TextView topText;
    private TextView bottomText;
    private View enterTextLayout;
    private ToggleButton onOffToggle;
    private ImageView lightImage;

    private MorseConverter morseConverter;
    private Handler handler;
    private Runnable pendingTask;

    /**
     * Playback cursor: charIndex is the position in morseText and starts at -1, so the first
     * increment reads index 0; letterIndex counts the separators passed so far.
     */
    private String morseText;
    private String inputText;
    private int letterIndex;
    private int charIndex;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        View view = inflater.inflate(R.layout.fragment_text_to_morsecode, container, false);

        // The Handler is created on the main thread, so every posted step runs there and may touch
        // views.
        handler = new Handler();
        morseConverter = new MorseConverter();

        enterTextLayout = view.findViewById(R.id.textToMorseCode_enterTextLayout);
        inputEditText = (EditText) view.findViewById(R.id.textToMorseCode_inputET);
        progressLayout = view.findViewById(R.id.textToMorseCode_morsePrgoressLayout);
        bottomText = (TextView) view.findViewById(R.id.textToMorseCode_morsePrgoressBottomTV);
        topText = (TextView) view.findViewById(R.id.textToMorseCode_morsePrgoressTopTV);
        lightImage = (ImageView) view.findViewById(R.id.flashLight_lightIV);
        onOffToggle = (ToggleButton) view.findViewById(R.id.flashLight_onOffTB);

        setupListeners();

        return view;
    }

    @Override
    public void onPause() {
        super.onPause();

        if (inputEditText != null) {
            AppUtils.hideKeyboard(getActivity(), inputEditText);
        }

        // Callbacks are removed before stopFlashing so that no queued step turns the light back on
        // after the pause.
        if (handler != null && pendingTask != null) {
            handler.removeCallbacks(pendingTask);
        }

        stopFlashing();
        showInputView(true);
    }

    private void setupListeners() {
        enterTextLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (handler != null && pendingTask != null) {
                    handler.removeCallbacks(pendingTask);
                }
                stopFlashing();
            }

        });
        onOffToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                if (isChecked) {
                    AppUtils.hideKeyboard(getActivity() , inputEditText);
                    inputText = inputEditText.getText().toString();
                    // Empty input starts nothing, and the toggle is left checked.
                    if (!TextUtils.isEmpty(inputText)) {
                        showInputView(false);
                        showMorseFlashlight(morseConverter.toMorse(inputText));
                        HashMap<String, String> params = new HashMap<String, String>();
                        params.put("text", inputText);
                        FlurryAgent.logEvent("text to morse flashlight used", params);
                    }
                } else {
                    // stopFlashing calls setChecked(false) again, but the toggle is already
                    // unchecked here, so no second callback follows.
                    if (handler != null && pendingTask != null) {
                        handler.removeCallbacks(pendingTask);
                    }
                    stopFlashing();
                }
            }

        });

        inputEditText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The toggle is enabled only while the field has text; deleting the last character
                // disables it.
                if (inputEditText.getText().toString().length() > 0) {
                    onOffToggle.setEnabled(true);
                } else {
                    onOffToggle.setEnabled(false);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {
                String inputText = s.toString();
                // Only letters, digits and spaces are kept. The first other character is deleted,
                // e.g. "a!b" becomes "ab". The delete re-runs this check on the shortened text.
                Matcher disallowed = Pattern.compile("[^a-zA-Z0-9 ]").matcher(inputText);
                if (disallowed.find()) {
                    s.delete(disallowed.start(), disallowed.start() + 1);
                }
            }
        });

        onOffToggle.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

            }
        });

    }

    /**
     * Uses INVISIBLE rather than GONE, so the input and progress views keep their space when
     * swapped. On hide, bottomText shows the whole input and topText starts empty and fills as
     * letters are played.
     */
    private void showInputView(boolean show) {
        if (show) {
            inputEditText.setVisibility(View.VISIBLE);
            progressLayout.setVisibility(View.INVISIBLE);
            bottomText.setText("");
            topText.setText("");
        } else {
            inputEditText.setVisibility(View.INVISIBLE);
            progressLayout.setVisibility(View.VISIBLE);
            bottomText.setText(inputText);
            topText.setText("");
        }
    }

    private void showMorseFlashlight(String morseText) {
        letterIndex = 0;
        charIndex = -1;
        this.morseText = morseText;
        logDebug("TextToMorseCodeFragment , showMorseFlashlight() | called. morseText:" + morseText);
        processNextChar();
    }

    private void processNextChar() {
        charIndex++;
        if (charIndex < morseText.length()) {
            final char currentChar = morseText.charAt(charIndex);
            // Separators '|' and ' ' are dark pauses and advance letterIndex; any other character
            // is flashed.
            if (currentChar == '|' || currentChar == ' ') {
                letterIndex++;
                logDebug("TextToMorseCodeFragment , processNextLetter() | reached space/separator");
                showMorseLetter(currentChar, false);
            } else {
                setLightVisible(true);
                logDebug("TextToMorseCodeFragment , processNextLetter() | currentChar:" + currentChar);
                // Shows the input up to the current letter: for input "SOS" with one separator
                // passed, letterIndex is 1 and "SO" is shown. This needs no more separators in
                // morseText than characters in the input, or subSequence would run past its end.
                topText.setText(inputText.subSequence(0, letterIndex + 1));
                showMorseLetter(currentChar, true);
            }
        } else {
            logDebug("TextToMorseCodeFragment , processNextLetter() | end of text to morse");
            // After the last symbol the light goes off, and stopFlashing resets the view and the
            // toggle.
            setLightVisible(false);
            stopFlashing();
        }
    }

    private void logDebug(String s) {
        Log.d("MobileFlashLight", s);
    }

    /**
     * For a flash, the Runnable ends the light and queues the 200 ms gap; for a separator, the
     * delay itself is the pause, so it goes straight to the next character. For example, '-' stays
     * lit 600 ms and then dark 200 ms, so 800 ms pass before the next character.
     */
    private void showMorseLetter(final char currentChar, final boolean flash) {
        setLightVisible(flash);
        int delayTime = morseDuration(currentChar);
        logDebug("TextToMorseCodeFragment , showMorseLetter() | currentChar:" + currentChar + " , delay:" + delayTime);
        pendingTask = new Runnable() {
            @Override
            public void run() {
                if (flash) {
                    setLightVisible(false);
                    scheduleNextStep();
                } else {
                    processNextChar();
                }
            }
        };
        // Each call replaces pendingTask; because each step posts at most one follow-up, the chain
        // has one step queued at a time, and removing pendingTask cancels it.
        handler.postDelayed(pendingTask, delayTime);
    }

    private void scheduleNextStep() {
        pendingTask = new Runnable() {
            @Override
            public void run() {
                processNextChar();
            }
        };
        // 200 ms is one morse unit, the same unit that morseDuration multiplies.
        handler.postDelayed(pendingTask, 200);
    }

    private void setLightVisible(boolean show) {
        lightImage.setVisibility(show ? View.VISIBLE : View.GONE);
        // The image and the torch always change together, so the screen shows what the flash is
        // doing.
        setFlashlightOn(show);
    }

    private void stopFlashing() {
        setLightVisible(false);
        // Clearing pendingTask means later cancel paths skip removeCallbacks once the chain has
        // ended.
        pendingTask = null;
        showInputView(true);
        // If the toggle was checked, this fires its listener, which calls stopFlashing again; that
        // inner setChecked sees no change, so the recursion stops after one level.
        onOffToggle.setChecked(false);
    }

    // Duration in ms of a morse symbol, in units of 200 ms
    private int morseDuration(char morseChar) {
        // A character not listed keeps counter at 0 and takes 0 ms. For example, ' ' gives 7 × 200
        // = 1400 ms, '|' or '-' gives 600 ms and '.' gives 200 ms.
        int counter = 0;

        switch (morseChar) {
            case '.':
                counter = 1;
                break;
            case '|':
            case '-':
                counter = 3;
                break;
            case ' ':
                counter = 7;
                break;
        }

        counter *= 200;
        return counter;
    }


}
