/*
 * Simple on/off tab: the toggle's checked state drives both the torch broadcast and the light
 * image, and pausing the fragment turns both off.
 */
package com.draviren.mobileflashlight.ui.fragments;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.flurry.android.FlurryAgent;
import com.draviren.mobileflashlight.R;

public class NormalFlashlightFragment extends BaseFragment  {

    private ToggleButton onOffToggle;
    private ImageView lightImage;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        View view = inflater.inflate(R.layout.fragment_normal_flashlight , container , false);
        lightImage = (ImageView) view.findViewById(R.id.flashLight_lightIV);
        onOffToggle = (ToggleButton)view.findViewById(R.id.flashLight_onOffTB);
        setupToggleListener();
        return view;
    }

    @Override
    public void onPause() {
        // setChecked(false) fires the change listener only when the toggle was on, which hides the
        // image and sends the off broadcast. The null check covers a pause before onCreateView has
        // run.
        if(onOffToggle != null) {
            onOffToggle.setChecked(false);
        }
        super.onPause();
    }

    private void setupToggleListener() {
        onOffToggle.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                lightImage.setVisibility(isChecked ? View.VISIBLE : View.GONE);
                setFlashlightOn(isChecked);
                // Only switching on is logged; switching off sends the broadcast without an event.
                if(isChecked) {
                    FlurryAgent.logEvent("normal flashlight used");
                }
            }
        });
    }
}
