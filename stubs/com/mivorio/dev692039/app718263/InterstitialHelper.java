package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.content.Context;

/**
 * Stand-in for the ad network's interstitial helper. No ad network is here, so no ad is ever
 * loaded: showOrRun finds none and runs its action at once.
 */
final class InterstitialHelper extends InterstitialHelperBase {
    InterstitialHelper(Context context) {
        super(context);
    }

    @Override
    protected boolean canShowAd(Activity activity) {
        return false;
    }

    @Override
    protected int getAdState() {
        return AdState.ON_SHOWN_OR_FAILED;
    }

    @Override
    protected boolean isAdLoaded() {
        return false;
    }

    @Override
    protected void loadAd() {
        // No ad network to ask.
    }

    @Override
    protected boolean isAdReady() {
        return false;
    }
}
