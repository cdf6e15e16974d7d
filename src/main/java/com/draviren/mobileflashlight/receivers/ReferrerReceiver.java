/*
 * Records where an install came from. onReceive reads the "referrer" extra, logs it to Flurry at
 * once and stores it in default shared preferences. It also starts a background task that requests
 * a country over HTTP and logs the referrer a second time, with that country added when one was
 * read. MobileFlashLightActivity later reads the stored value under the same "SP_Referrer" key
 * when it starts its reporting service.
 */
package com.draviren.mobileflashlight.receivers;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.AsyncTask;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.TextUtils;

import com.flurry.android.FlurryAgent;
import com.draviren.mobileflashlight.utils.AppUtils;

import java.io.InputStream;
import java.util.HashMap;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.impl.client.DefaultHttpClient;

public class ReferrerReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        Bundle extras = intent.getExtras();
        // A broadcast with no extras, or with a missing or empty referrer, is ignored, so nothing
        // is logged or saved.
        if(extras != null) {
            String referrer = extras.getString("referrer");
            if(!TextUtils.isEmpty(referrer)) {
                HashMap<String,String> params = new HashMap<String, String>();
                params.put("referrer" , referrer);
                FlurryAgent.logEvent("referrer install" , params);
                logInstallReferrer(referrer);
                saveReferrer(context , referrer);
            }
        }
    }

    private void saveReferrer(Context context ,String referrer) {
        // commit writes synchronously, so the value is stored before onReceive returns; the key
        // must match the one read in MobileFlashLightActivity.startReferrerService.
        SharedPreferences sp = PreferenceManager.getDefaultSharedPreferences(context.getApplicationContext());
        SharedPreferences.Editor editor = sp.edit();
        editor.putString("SP_Referrer" , referrer);
        editor.commit();
    }

    private void logInstallReferrer(final String referrer) {
        // The request runs in doInBackground because onReceive is called on the main thread, where
        // network access is not allowed.
        AsyncTask<Void,Void,Void> task = new AsyncTask<Void, Void, Void>() {
            @Override
            protected Void doInBackground(Void... voids) {
                HttpClient client = new DefaultHttpClient();
                HttpGet httpGet = new HttpGet("http://api.hostip.info/country.php");
                String countryName = "";
                try {
                    HttpResponse response = client.execute(httpGet);
                    HttpEntity httpEntity = response.getEntity();
                    if (httpEntity != null) {
                        InputStream inputStream = httpEntity.getContent();
                        try {
                            countryName = AppUtils.readStream(inputStream);
                        } finally {
                            inputStream.close();
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }

                HashMap<String,String> params = new HashMap<String, String>();
                params.put("referrer" , referrer);

                if(!TextUtils.isEmpty(countryName)) {
                    params.put("country",countryName);
                }

                FlurryAgent.logEvent("referrer install" , params);

                return null;
            }
        };
        task.execute();
    }
}
