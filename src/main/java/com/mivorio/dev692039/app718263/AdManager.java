/*
 * Forwards activity lifecycle calls to eleven ad network adapters and picks a fallback adapter
 * when a shown ad view fails. The adapters sit in static fields, so every AdManager instance and
 * the static lifecycle hooks share them, and each hook skips any adapter still null. The fallback
 * position is also static: showNextFallback moves it forward on each call, and resetFallbackIndex
 * puts it back at zero so the next call starts again from index 1. A chosen adapter gets this
 * object as its fallbackCallback, so its later failures come back into the same chain.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.view.View;

public final class AdManager implements FallbackCallback {
    /**
     * The highest index the fallback loop tries.
     */
    private static final int maxFallbacks = 9;
    /**
     * Adapters stay null until something creates them (network6 is created on demand in
     * showNextFallback), which is why every lifecycle hook null-checks each one.
     */
    private static FirstAdAdapter network1;
    private static SecondAdAdapter network2;
    private static ThirdAdAdapter network3;
    private static FourthAdAdapter network4;
    private static FifthAdAdapter network5;
    private static SixthAdAdapter network6;
    private static SeventhAdAdapter network7;
    private static EighthAdAdapter network8;
    private static NinthAdAdapter network9;
    private static TenthAdAdapter network10;
    private static EleventhAdAdapter network11;

    private static final boolean sixthNetworkFallbackEnabled = false;
    private static final boolean enableB = false;

    /**
     * Shared position in the fallback chain; it is pre-incremented before each search, so a value
     * of 0 means the next search begins at index 1.
     */
    private static int fallbackIndex = 0;
    private static int index1 = -1, index2 = -1, index3 = -1, index4 = -1, index5 = -1, index6 = 0, index7 = -1, index8 = -1,
            index9 = -1, index10 = -1, index11 = -1, index12 = -1, index13 = -1, index14 = -1, index15 = -1, index16 = -1,
            index17 = -1, index18 = -1, index19 = -1, index20 = -1, index21 = -1, index22 = -1;
    private static boolean flagY = false;

    /**
     * Each adapter that exists receives the same activity in field order, network1 through
     * network11; the onResume and onPause overloads that take an activity do the same.
     */
    static void onStart(Activity activity_) {
        if (network1 != null) network1.onStart(activity_);
        if (network2 != null) network2.onStart(activity_);
        if (network3 != null) network3.onStart(activity_);
        if (network4 != null) network4.onStart(activity_);
        if (network5 != null) network5.onStart(activity_);
        if (network6 != null) network6.onStart(activity_);
        if (network7 != null) network7.onStart(activity_);
        if (network8 != null) network8.onStart(activity_);
        if (network9 != null) network9.onStart(activity_);
        if (network10 != null) network10.onStart(activity_);
        if (network11 != null) network11.onStart(activity_);
    }

    /**
     * The no-argument overloads do nothing; only the overloads that take an Activity reach the
     * adapters.
     */
    static void onResume() {

    }

    static void onResume(Activity activity_) {
        if (network1 != null) network1.onResume(activity_);
        if (network2 != null) network2.onResume(activity_);
        if (network3 != null) network3.onResume(activity_);
        if (network4 != null) network4.onResume(activity_);
        if (network5 != null) network5.onResume(activity_);
        if (network6 != null) network6.onResume(activity_);
        if (network7 != null) network7.onResume(activity_);
        if (network8 != null) network8.onResume(activity_);
        if (network9 != null) network9.onResume(activity_);
        if (network10 != null) network10.onResume(activity_);
        if (network11 != null) network11.onResume(activity_);
    }

    static void onPause() {

    }

    static void onPause(Activity activity_) {
        if (network1 != null) network1.onPause(activity_);
        if (network2 != null) network2.onPause(activity_);
        if (network3 != null) network3.onPause(activity_);
        if (network4 != null) network4.onPause(activity_);
        if (network5 != null) network5.onPause(activity_);
        if (network6 != null) network6.onPause(activity_);
        if (network7 != null) network7.onPause(activity_);
        if (network8 != null) network8.onPause(activity_);
        if (network9 != null) network9.onPause(activity_);
        if (network10 != null) network10.onPause(activity_);
        if (network11 != null) network11.onPause(activity_);
    }

    static void onDestroy() {

    }

    /**
     * Zeroes the shared position, so the next showNextFallback loop runs i from 1 up to
     * maxFallbacks again.
     */
    @Override
    public final void resetFallbackIndex() {
        fallbackIndex = 0;
    }

    /**
     * Called when badView_ holds an ad that failed; it searches forward from the last tried index
     * for another adapter and shows it inside the same view hierarchy.
     */
    @Override
    public final void showNextFallback(Activity activity_, View badView_) {
        // With no failed view there is nowhere to place a replacement ad, so the fallback position
        // is left unchanged.
        if (badView_ == null) return;

        // If we have another fallback available, try it
        AdAdapter adapter = null;
        // The pre-increment moves the shared position even when no candidate matches, so from
        // fallbackIndex 2 a call scans 3 through 9 and leaves fallbackIndex at 3.
        for (int i = ++fallbackIndex; i <= maxFallbacks; ++i) {
            // Only matches when sixthNetworkFallbackEnabled is set, which it is not in this build
            if (sixthNetworkFallbackEnabled && i == -1) {
                fallbackIndex = i;
                if (network6 == null) network6 = new SixthAdAdapter();
                adapter = network6;
                break;
            }
        }
        // Wiring the callback and the fallback flag before showAd lets a failure of this adapter
        // call showNextFallback again and continue the chain.
        if (adapter != null) {
            adapter.fallbackCallback = this;
            adapter.isFallback = true;
        }
        if (adapter != null) {
            // The replacement is shown only if badView_ contains a view with the adapter's own ad
            // view id; otherwise nothing is displayed.
            View view = ViewUtils.findView(badView_, adapter.getAdViewId());
            if (view != null) adapter.showAd(activity_, view);
        }
    }
}
