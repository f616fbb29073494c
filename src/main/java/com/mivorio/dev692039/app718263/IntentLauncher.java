/*
 * Routes screen changes through the application's InterstitialHelperBase, so whether the start
 * happens before an ad, after one or without one follows the helper's AdState.
 * MivorioApplication.onCreate must have run first, because getInstance is null until then.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.content.Intent;

public final class IntentLauncher {
    private IntentLauncher() {
    }

    /**
     * Starts the intent through the app's interstitial helper, which runs the start when its ad
     * state allows.
     */
    public static void start(final Activity activity_, final Intent intent_) {
        MivorioApplication.getInstance().getInterstitialHelper().showOrRun(new Runnable() {
            @Override
            public void run() {
                activity_.startActivity(intent_);
            }
        });
    }
}
