/*
 * Tap-and-hold morse tab: the torch and the light image stay on only while the button is pressed.
 * The layout holds both a toggle and a button; the toggle is hidden and the button shown.
 */
package com.draviren.mobileflashlight.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;

import com.flurry.android.FlurryAgent;
import com.draviren.mobileflashlight.R;

public class MorseCodeFragment extends BaseFragment  {

    private ImageView lightView;
    private Button onOffButton;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater , container , savedInstanceState);

        View view = inflater.inflate(R.layout.fragment_morsecode , container , false);
        onOffButton = (Button)view.findViewById(R.id.flashLight_onOffButton);
        lightView = (ImageView) view.findViewById(R.id.flashLight_lightIV);
        View onOffToggle = view.findViewById(R.id.flashLight_onOffTB);
        onOffToggle.setVisibility(View.GONE);
        onOffButton.setVisibility(View.VISIBLE);
        setupTouchListener();
        return view;
    }

    private void setupTouchListener() {
        onOffButton.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                // ACTION_DOWN turns the torch on, and ACTION_UP or ACTION_CANCEL turns it off, so
                // a press that is cancelled still ends dark. Each press logs one Flurry event.
                if(event.getAction() == MotionEvent.ACTION_DOWN) {
                    setFlashlightOn(true);
                    lightView.setVisibility(View.VISIBLE);
                    FlurryAgent.logEvent("tap to morse flashlight used");
                }
                else if(event.getAction() == MotionEvent.ACTION_UP || event.getAction() == MotionEvent.ACTION_CANCEL) {
                    setFlashlightOn(false);
                    lightView.setVisibility(View.GONE);
                }

                // Returning false leaves the event unconsumed, so the button still gets its normal
                // press handling.
                return false;
            }
        });
    }

}
