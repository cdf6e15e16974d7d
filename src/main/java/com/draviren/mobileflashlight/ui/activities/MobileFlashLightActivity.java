/*
 * Hosts the three flashlight tabs and owns the camera that drives the torch. Fragments never touch
 * the camera: they call sendTorchBroadcast, torchReceiver gets the local broadcast and calls
 * setTorch. setTorch uses the Motorola helper on Motorola devices and otherwise the shared Camera
 * and Parameters. The camera is opened in onResume and released in onPause, so between a pause and
 * the next resume a torch request on the camera path only logs an error. The activity also sets up
 * ads, the Flurry session, the share and rate menu items and the referrer reporting service.
 */
package com.draviren.mobileflashlight.ui.activities;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageManager;
import android.hardware.Camera;
import android.hardware.Camera.Parameters;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.content.LocalBroadcastManager;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;
import android.util.Log;
import android.view.WindowManager;

import com.actionbarsherlock.app.ActionBar;
import com.actionbarsherlock.app.SherlockFragmentActivity;
import com.actionbarsherlock.view.MenuItem;
import com.actionbarsherlock.widget.ShareActionProvider;
import com.flurry.android.FlurryAgent;
import com.google.ads.mediation.MCAdMobPlugin;
import com.google.android.gms.ads.AdListener;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.ironsource.mobilcore.MobileCore;
import com.draviren.mobileflashlight.R;
import com.draviren.mobileflashlight.adapter.TabPagerAdapter;
import com.draviren.mobileflashlight.ui.fragments.MorseCodeFragment;
import com.draviren.mobileflashlight.ui.fragments.NormalFlashlightFragment;
import com.draviren.mobileflashlight.ui.fragments.TextToMorseFragment;
import com.draviren.mobileflashlight.utils.BIICReporting;
import com.draviren.mobileflashlight.utils.MotorolaFlashlight;
import com.draviren.mobileflashlight.utils.TrackingHelper;

import java.util.Random;

public class MobileFlashLightActivity extends SherlockFragmentActivity {

    /**
     * Camera and parameters are set together in onResume and cleared together in onPause; setTorch
     * needs both to be non-null.
     */
    private Camera mCamera;
    private Parameters mParameters;
    private boolean hasCamera = false;
    private boolean active = true;
    private Activity activity;
    private MotorolaFlashlight motorolaFlashlight;
    private boolean adLoadPending;
    /**
     * One interstitial serves both the back button and the offer wall menu item; it is created in
     * onCreate, before either of those can run.
     */
    private InterstitialAd interstitialAd;

    @Override
    protected void onCreate(Bundle savedInstanceState) {

        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mobile_flash_light);
        activity = this;

        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);

        MobileCore.LOG_TYPE debugLevel = MobileCore.LOG_TYPE.DEBUG;
        MCAdMobPlugin.setTrigger(MobileCore.AD_UNIT_TRIGGER.BUTTON_CLICK);
        MCAdMobPlugin.init(activity, "YOUR_MOBILECORE_DEV_HASH"
                , debugLevel , MobileCore.AD_UNITS.INTERSTITIAL , MobileCore.AD_UNITS.STICKEEZ
        );

        getSupportActionBar().setDisplayShowTitleEnabled(false);
        setupTabs();
        // Registered here and unregistered in onDestroy, so torch requests are handled for the
        // whole life of the activity, not only while it is resumed.
        registerTorchReceiver();
        startReferrerService();
        TrackingHelper.sendTrackingEvent(this);
        adLoadPending = false;
        setupInterstitialAd();
        loadBannerAd();
    }



    private void setupInterstitialAd() {
        interstitialAd = new InterstitialAd(this);
        interstitialAd.setAdUnitId(getResources().getString(R.string.interstitial_ad_unit_id));
        // Each close or load failure requests a new ad right away, so an ad is usually ready for
        // the next show; onBackPressed replaces this listener.
        interstitialAd.setAdListener(new AdListener() {
            @Override
            public void onAdClosed() {
                AdRequest request = new AdRequest.Builder().build();
                interstitialAd.loadAd(request);
            }

            @Override
            public void onAdFailedToLoad(int i) {
                super.onAdFailedToLoad(i);

                AdRequest request = new AdRequest.Builder().build();
                interstitialAd.loadAd(request);
            }
        });
        AdRequest request = new AdRequest.Builder().build();
        interstitialAd.loadAd(request);
    }

    /**
     * Static so that fragments can call it with only a Context. LocalBroadcastManager delivers it
     * to torchReceiver inside this process, posting the delivery to the main thread, so the torch
     * changes after this call returns rather than during it.
     */
    public static void sendTorchBroadcast(Context context , boolean shouldTurnOn) {
        Intent intent = new Intent("turnFlashlightOnOffReceiver");
        intent.putExtra("turnFlashlightOn" , shouldTurnOn);
        LocalBroadcastManager.getInstance(context).sendBroadcast(intent);
    }

    private void setTorch(boolean shouldTurnOn) {

        // Motorola devices go through MotorolaFlashlight instead of the Camera API; any other
        // device needs the camera flash system feature, otherwise the call does nothing.
        String manufacturer = Build.MANUFACTURER.toLowerCase();
        if(manufacturer != null && manufacturer.contains("motorola")) {
            // The helper is created on first use; if its constructor throws, it stays null, this
            // call does nothing and the next call tries again.
            if(motorolaFlashlight == null) {
                try {
                    motorolaFlashlight = new MotorolaFlashlight();
                }catch (Exception e) {
                    e.printStackTrace();
                }
            }

            if(motorolaFlashlight != null) {
                motorolaFlashlight.setFlashlightOn(shouldTurnOn);
            }
        }
        else if(getPackageManager().hasSystemFeature(
                PackageManager.FEATURE_CAMERA_FLASH)) {
            if(mCamera != null && mParameters != null) {
                if(shouldTurnOn) {
                    // Torch mode is tried first; if setFlashMode throws, FLASH_MODE_ON is tried,
                    // and a second failure is ignored, so the current mode is pushed unchanged
                    // below.
                    try{
                        mParameters.setFlashMode(Parameters.FLASH_MODE_TORCH);
                    }catch (Exception e) {
                        try {
                            mParameters.setFlashMode(Parameters.FLASH_MODE_ON);
                        }catch (Exception ee) {

                        }
                    }
                } else {
                    mParameters.setFlashMode(Parameters.FLASH_MODE_OFF);
                }
                // The Parameters object read in onResume is changed in place and pushed back to
                // the camera on every call.
                mCamera.setParameters(mParameters);
                mCamera.startPreview();
            }
            else {
                Log.e("MobileFlashLight" , "MobileFlashLight , turnFlashLight() | called with null mCamera or mParameters");
            }
        }
    }

    BroadcastReceiver torchReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // A broadcast without the extra counts as false, so it turns the torch off.
            boolean shouldTurnOn = intent.getBooleanExtra("turnFlashlightOn" , false);

            setTorch(shouldTurnOn);

        }
    };

    private void loadBannerAd() {
        // A single banner request is made at creation.
        AdView adView = (AdView) findViewById(R.id.adView);
        AdRequest adRequest = new AdRequest.Builder().build();
        adView.loadAd(adRequest);
    }

    private void startReferrerService() {
        Intent intent = new Intent(this , BIICReporting.class);
        // The referrer is the one ReferrerReceiver saved; "NoReferrer" is sent when no referrer
        // broadcast has ever been stored.
        String referrer = PreferenceManager.getDefaultSharedPreferences(getApplicationContext()).getString("SP_Referrer" , "NoReferrer");
        intent.putExtra("com.intent_extra_biic_referrer" ,referrer );
        startService(intent);
    }

    @Override
    public void onBackPressed() {

        FlurryAgent.logEvent("offer wall viewed when existing app");

        // When an ad is ready, its listener is swapped so that closing the ad finishes the
        // activity, and the reload-on-close listener is no longer attached. Without a loaded ad
        // the activity finishes at once.
        if (interstitialAd.isLoaded()) {
            interstitialAd.setAdListener(new AdListener() {
                @Override
                public void onAdClosed() {
                    MobileFlashLightActivity.this.finish();
                }

                @Override
                public void onAdFailedToLoad(int i) {
                    super.onAdFailedToLoad(i);

                    AdRequest request = new AdRequest.Builder().build();
                    interstitialAd.loadAd(request);
                }
            });
            interstitialAd.show();
        } else {
            finish();
        }
    }

    @Override
    public boolean onOptionsItemSelected(com.actionbarsherlock.view.MenuItem item) {

        if(item.getItemId() == R.id.menu_mainScreen_rateItem) {
            FlurryAgent.logEvent("rate us clicked");
            String applicationPackageName = getPackageName();
            if(!TextUtils.isEmpty(applicationPackageName)) {
                String url = "market://details?id=" + applicationPackageName;
                Intent intent = new Intent(Intent.ACTION_VIEW);
                intent.setData(Uri.parse(url));
                // A device with no app for the market URI throws ActivityNotFoundException, which
                // is caught, so the tap only logs the event.
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    e.printStackTrace();
                }
            }
        }
        else if(item.getItemId() == R.id.menu_mainScreen_offerWallItem) {
            FlurryAgent.logEvent("show offer wall clicked");
            // If no ad has loaded yet, the tap only logs the event.
            if(interstitialAd.isLoaded()){
                interstitialAd.show();
            }
        }

        // Both branches fall through to the superclass, so these items are not reported as
        // consumed here.
        return super.onOptionsItemSelected(item);
    }

    @Override
    public boolean onCreateOptionsMenu(com.actionbarsherlock.view.Menu menu) {

        getSupportMenuInflater().inflate(R.menu.menu_action_share , menu);
        // The share text is the share_message string followed by a fixed store link for the app.
        String message =  getString(R.string.share_message) + " https://play.google.com/store/apps/details?id=com.sampledev.mobileflashlight&referrer=utm_source%3Dsampledev";
        Intent sendIntent = new Intent();
        sendIntent.setAction(Intent.ACTION_SEND);
        sendIntent.setType("text/plain");
        sendIntent.putExtra(Intent.EXTRA_SUBJECT, getString(R.string.share_subject));
        sendIntent.putExtra(Intent.EXTRA_TEXT, message);
        MenuItem item = menu.findItem(R.id.menu_mainScreen_shareItem);
        item.setOnMenuItemClickListener(new com.actionbarsherlock.view.MenuItem.OnMenuItemClickListener() {

            @Override
            public boolean onMenuItemClick(com.actionbarsherlock.view.MenuItem item) {
                FlurryAgent.logEvent("share app clicked");
                // Returning false lets the ShareActionProvider go on to handle the click after the
                // event is logged.
                return false;
            }
        });
        ((ShareActionProvider)item.getActionProvider()).setShareIntent(sendIntent);
        return super.onCreateOptionsMenu(menu);
    }

    @Override
    public void onStart()
    {
        super.onStart();

        //start Flurry Agent
        FlurryAgent.onStartSession(this, "YOUR_FLURRY_API_KEY");
        // The Flurry session runs from onStart to the onEndSession call in onStop.
        FlurryAgent.setLogEnabled(true);
    }

    @Override
    protected void onStop() {

        super.onStop();

        FlurryAgent.onEndSession(this);

    }

    @Override
    protected void onResume() {
        super.onResume();
        // The stickee position is picked again on every resume; onPause hides it.
        showStickee();


        // The camera is opened only if it is not already held. Camera.open() returns null when
        // there is no back-facing camera, and getParameters then throws; that is caught here, and
        // both fields stay null so setTorch only logs.
        if(mCamera == null || mParameters == null) {
            try {
                mCamera = Camera.open();
                mParameters = mCamera.getParameters();
            }catch (Exception e) {
                e.printStackTrace();
                Log.e("MobileFlashLight" , "MobileFlashLight , setMembers() | device has no camera");
            }
        }


    }

    @Override
    protected void onPause() {
        super.onPause();

        //Turn off the flash and release the camera.
        if (mCamera != null) {
            // The torch is switched off directly, not by broadcast, because the camera is released
            // on the next line and a broadcast would be delivered only after that.
            setTorch(false);
            mCamera.release();
            mCamera = null;
            mParameters = null;
        }

        MobileCore.hideStickee();
    }

    private void showStickee() {
        // nextInt(4) yields 0 to 3, and each value places the stickee below one of four anchor
        // views.
        int rand = new Random().nextInt(4);

        switch (rand) {
            case 0:
                MobileCore.setStickeezPositionBelowView(this, R.id.stickee_anchor_ml);
                break;
            case 1:
                MobileCore.setStickeezPositionBelowView(this, R.id.stickee_anchor_mr);
                break;
            case 2:
                MobileCore.setStickeezPositionBelowView(this, R.id.stickee_anchor_tl);
                break;
            case 3:
                MobileCore.setStickeezPositionBelowView(this, R.id.stickee_anchor_tr);
                break;
        }
    }

    private void setupTabs() {
        ActionBar actionBar = getSupportActionBar();
        actionBar.setNavigationMode(ActionBar.NAVIGATION_MODE_TABS);
        ViewPager vp = (ViewPager)findViewById(R.id.flashLight_pager);
        TabPagerAdapter adapter = new TabPagerAdapter(this ,actionBar , vp);

        // Tabs appear in addTab order: normal, text to morse, then morse tap; the adapter is set
        // on the pager only after all three are added.
        adapter.addTab(getString(R.string.normalFlashlight_tabName) , NormalFlashlightFragment.class , null);
        adapter.addTab(getString(R.string.textToMorseFlashlight_tabName) , TextToMorseFragment.class , null);
        adapter.addTab(getString(R.string.morseFlashlight_tabName) , MorseCodeFragment.class , null);

        vp.setAdapter(adapter);

    }

    private void registerTorchReceiver() {
        LocalBroadcastManager.getInstance(this).registerReceiver(torchReceiver , new IntentFilter("turnFlashlightOnOffReceiver"));
    }

    @Override
    protected void onDestroy() {
        // Unregistering here pairs with the registration in onCreate, so no torch broadcast
        // reaches setTorch after the activity is destroyed.
        LocalBroadcastManager.getInstance(this).unregisterReceiver(torchReceiver);
        super.onDestroy();
    }






}
