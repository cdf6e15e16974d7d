/*
 * Stand-in for the Flurry analytics SDK. There is no analytics server here: each session and each
 * event, with its parameters, is written to the log under the tag "FlurryAgent".
 */
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.Map;

public class FlurryAgent {

    private static final String TAG = "FlurryAgent";
    private static boolean logEnabled = true;

    public static void onStartSession(Context context, String apiKey) {
        log("session started for " + apiKey);
    }

    public static void onEndSession(Context context) {
        log("session ended");
    }

    public static void setLogEnabled(boolean enabled) {
        logEnabled = enabled;
    }

    public static void logEvent(String eventId) {
        log(eventId);
    }

    public static void logEvent(String eventId, Map<String, String> parameters) {
        log(eventId + " " + parameters);
    }

    private static void log(String message) {
        // With logging off this records nothing, whereas Flurry's setLogEnabled only silences its
        // own log output.
        if (logEnabled) {
            Log.i(TAG, message);
        }
    }
}
