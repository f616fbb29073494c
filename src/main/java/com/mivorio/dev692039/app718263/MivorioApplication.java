/*
 * Keeps the one running application in a static field and builds its InterstitialHelper at
 * startup.
 */
package com.mivorio.dev692039.app718263;

import android.app.Application;

/**
 * The manifest's application. It starts the analytics session, whose start reports the launch
 * through AppLaunchCallback.
 */
public class MivorioApplication extends Application {
    /**
     * null until onCreate runs.
     */
    private static MivorioApplication instance = null;
    private InterstitialHelperBase interstitialHelper = null;

    /**
     * The running application, for code that has no Context of its own.
     */
    public static MivorioApplication getInstance() {
        return instance;
    }

    /**
     * The interstitial helper that screens start other screens through.
     */
    public InterstitialHelperBase getInterstitialHelper() {
        return interstitialHelper;
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // Set before the helper is built and the session is started, so anything those steps call
        // already gets this instance from getInstance.
        instance = this;
        interstitialHelper = new InterstitialHelper(this);
        com.flurry.android.a.startSession(new AppLaunchCallback());
    }
}
