/*
 * Static helpers: one hides the soft keyboard attached to a view's window, and the other copies a
 * whole stream into memory before decoding it as text.
 */
package com.draviren.mobileflashlight.utils;

import android.app.Activity;
import android.content.Context;
import android.view.View;
import android.view.inputmethod.InputMethodManager;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

public class AppUtils {

    public static void hideKeyboard(Activity activity, View view) {
        InputMethodManager inputMethodManager = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        // The view supplies only the window token; flags 0 hides the keyboard however it was
        // opened.
        inputMethodManager.hideSoftInputFromWindow(view.getWindowToken(), 0);
    }

    /**
     * The stream's whole text, read as UTF-8. The caller closes the stream.
     */
    public static String readStream(InputStream inputStream) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[1024];
        int count;
        while ((count = inputStream.read(buffer)) != -1) {
            out.write(buffer, 0, count);
        }
        // Decoding once at the end keeps a multi-byte UTF-8 character whole, even when it spans
        // two 1024-byte reads.
        return out.toString("UTF-8");
    }
}
