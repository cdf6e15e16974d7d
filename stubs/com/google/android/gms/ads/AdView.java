/*
 * Stand-in for Google Mobile Ads' banner view. There is no ad server here: a load is written to the
 * log under the tag "AdView" and the view stays empty.
 */
package com.google.android.gms.ads;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Log;
import android.view.View;

public class AdView extends View {

    public AdView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void loadAd(AdRequest request) {
        // Only logs; the real SDK fetches and displays a banner.
        Log.i("AdView", "banner ad loaded");
    }
}
