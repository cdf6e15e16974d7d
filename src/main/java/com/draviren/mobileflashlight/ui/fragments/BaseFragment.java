/*
 * Gives each flashlight tab a setFlashlightOn that forwards to the activity's local torch
 * broadcast, and adds one fixed string entry to every saved instance state.
 */
package com.draviren.mobileflashlight.ui.fragments;

import android.os.Bundle;
import android.support.v4.app.Fragment;

import com.draviren.mobileflashlight.ui.activities.MobileFlashLightActivity;

public abstract class BaseFragment extends Fragment {


    protected void setFlashlightOn(boolean shouldTurnOn) {
        MobileFlashLightActivity.sendTorchBroadcast(getActivity() , shouldTurnOn);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        outState.putString("DO NOT CRASH" , "OK");
    }
}
