/*
 * Base of the ad-network adapters, with hooks for showing the ad and for the screen's start,
 * resume and pause. Each default writes the concrete subclass's simple name and the event under
 * the one shared tag "AdAdapter", so a single log filter sees every adapter, which is how AdsTest
 * reads the calls. A subclass overrides only the hooks its network needs.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.util.Log;
import android.view.View;

/**
 * Base of the ad-network adapters that AdManager keeps. A network's adapter overrides what its SDK
 * needs; here each call is only written to the log under the adapter's name.
 */
abstract class AdAdapter {
    /**
     * One tag for every adapter; the message carries the subclass name instead, for example
     * "ThirdAdAdapter onResume".
     */
    private static final String TAG = "AdAdapter";

    /**
     * Told when this adapter's ad fails, so the next network can take its place.
     */
    FallbackCallback fallbackCallback = null;
    /**
     * Set when this adapter shows its ad in place of another network's.
     */
    boolean isFallback = false;

    /**
     * The id of the view that shows this network's ad. No network here has one.
     */
    int getAdViewId() {
        return View.NO_ID;
    }

    void showAd(Activity activity_, View adView_) {
        Log.d(TAG, getClass().getSimpleName() + " showAd");
    }

    void onStart(Activity activity_) {
        Log.d(TAG, getClass().getSimpleName() + " onStart");
    }

    void onResume(Activity activity_) {
        Log.d(TAG, getClass().getSimpleName() + " onResume");
    }

    void onPause(Activity activity_) {
        Log.d(TAG, getClass().getSimpleName() + " onPause");
    }
}
