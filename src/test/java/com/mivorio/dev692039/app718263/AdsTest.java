/*
 * Robolectric tests of the ad plumbing: AdManager's lifecycle forwarding and fallback position,
 * read and written through reflection on its private static fields;
 * InterstitialHelperBase.showOrRun for each AdState; and the audio state receiver. These fields
 * are static and outlive a test, so the first test restores network3 and the second resets the
 * index before checking it.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AdsTest {
    /**
     * setAccessible opens the private field; the tests pass null as the target because the fields
     * are static.
     */
    private static Field adManagerField(String name) throws NoSuchFieldException {
        Field field = AdManager.class.getDeclaredField(name);
        field.setAccessible(true);
        return field;
    }

    @Test
    public void adManagerPassesTheLifecycleToTheAdaptersThatExist() throws Exception {
        Field network3 = adManagerField("network3");
        // Only network3 is given an adapter, and the expected log holds ThirdAdAdapter's calls
        // alone.
        network3.set(null, new ThirdAdAdapter());
        try {
            // setup() runs create, start and resume, and pause follows, which gives the three
            // logged events in order.
            Robolectric.buildActivity(Gallery118318.class).setup().pause();
        } finally {
            // Cleared in finally so that a failure here does not leave the adapter in place for
            // other tests.
            network3.set(null, null);
        }

        List<String> calls = new ArrayList<String>();
        // AdAdapter logs every hook under this tag as the class name followed by the event.
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("AdAdapter")) calls.add(item.msg);
        assertEquals("[ThirdAdAdapter onStart, ThirdAdAdapter onResume, ThirdAdAdapter onPause]", calls.toString());
    }

    @Test
    public void fallbackPositionMovesOnlyWithAViewAndResets() throws Exception {
        Field index = adManagerField("fallbackIndex");
        Activity activity = Robolectric.buildActivity(Activity.class).get();
        AdManager manager = new AdManager();
        // Reset first because fallbackIndex is static and may hold a value from an earlier test.
        manager.resetFallbackIndex();

        // A null view leaves the position at 0; each call with a view moves it by one, from 0 to 1
        // to 2.
        manager.showNextFallback(activity, null);
        assertEquals(0, index.getInt(null));
        manager.showNextFallback(activity, new View(activity));
        manager.showNextFallback(activity, new View(activity));
        assertEquals(2, index.getInt(null));
        manager.resetFallbackIndex();
        assertEquals(0, index.getInt(null));
    }

    /**
     * An interstitial whose state and loaded ad the test sets.
     */
    private static final class Interstitial extends InterstitialHelperBase {
        /**
         * The test changes state and loaded between steps to steer the helper; loadAd does
         * nothing, so no real request is made.
         */
        int state;
        boolean loaded = true;

        Interstitial(int state) {
            super(RuntimeEnvironment.getApplication());
            this.state = state;
        }

        @Override
        protected boolean canShowAd(Activity activity) {
            return loaded;
        }

        @Override
        protected int getAdState() {
            return state;
        }

        @Override
        protected boolean isAdLoaded() {
            return loaded;
        }

        @Override
        protected void loadAd() {
        }

        @Override
        protected boolean isAdReady() {
            return loaded;
        }
    }

    private static final class Counter implements Runnable {
        int runs = 0;

        @Override
        public void run() {
            runs++;
        }
    }

    @Test
    public void showOrRunRunsTheActionOnceWhenItsAdStateSays() {
        Counter immediate = new Counter();
        Interstitial helper = new Interstitial(AdState.IMMEDIATE);
        // IMMEDIATE runs the action inside showOrRun and returns true; the later onAdShown does
        // not run it again.
        assertTrue(helper.showOrRun(immediate));
        helper.onAdShown();
        assertEquals(1, immediate.runs);

        Counter onShown = new Counter();
        helper.state = AdState.ON_SHOWN;
        helper.showOrRun(onShown);
        // With ON_SHOWN a failure does not run the action; the first onAdShown runs it and the
        // second does not run it again.
        helper.onAdFailed();
        assertEquals(0, onShown.runs);
        helper.onAdShown();
        helper.onAdShown();
        assertEquals(1, onShown.runs);

        Counter onFailed = new Counter();
        helper.state = AdState.ON_SHOWN_OR_FAILED;
        helper.showOrRun(onFailed);
        assertEquals(0, onFailed.runs);
        // ON_SHOWN_OR_FAILED also takes the failure as its cue.
        helper.onAdFailed();
        assertEquals(1, onFailed.runs);

        Counter afterRequest = new Counter();
        helper.state = AdState.AFTER_REQUEST;
        helper.showOrRun(afterRequest);
        // AFTER_REQUEST runs the action within showOrRun, once the ad has been requested.
        assertEquals(1, afterRequest.runs);

        Counter noAd = new Counter();
        helper.state = AdState.ON_SHOWN;
        helper.loaded = false;
        // With no ad loaded, showOrRun returns false and runs the action at once, whatever the
        // state.
        assertFalse(helper.showOrRun(noAd));
        assertEquals(1, noAd.runs);
    }

    @Test
    public void audioReceiverTakesThePausedStateFromTheBroadcast() {
        InterstitialHelperBase.audioWasPlaying = true;
        InterstitialHelperBase.currentAudio = new AudioItem();

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Playing"));
        // Broadcasts are delivered on the main looper, so it is idled before each check.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(InterstitialHelperBase.audioWasPlaying);

        RuntimeEnvironment.getApplication().sendBroadcast(new Intent("").putExtra("", "Paused"));
        shadowOf(Looper.getMainLooper()).idle();
        assertFalse(InterstitialHelperBase.audioWasPlaying);
        // The state and the item share one extra name, so a Paused broadcast carries no item.
        assertNull(InterstitialHelperBase.currentAudio);
    }
}
