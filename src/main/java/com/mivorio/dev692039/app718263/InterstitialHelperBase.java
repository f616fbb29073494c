/*
 * Lets an interstitial ad run before a caller's action. Subclasses report the ad state and whether
 * an ad is loaded. showOrRun stores the action and, depending on AdState, runs it at once or
 * leaves it for onAdShown or onAdFailed. Each run clears the stored action, so one stored action
 * runs at most once. Static fields track audio playback through a receiver registered on the
 * application context by the constructor.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

public abstract class InterstitialHelperBase {
	/**
	 * Replaced by each showOrRun call and cleared after it runs.
	 */
	private Runnable pendingAction;
	boolean adsEnabled = true;
	
	static AudioItem currentAudio = null;
	static boolean audioWasPlaying = false;
	
	/**
	 * Static, so each new helper overwrites the context and receiver of the one before it.
	 */
	static Context appContext = null;
	static AudioServiceReceiver audioReceiver = null;

	/**
	 * Registers the audio state receiver on the application context.
	 */
	protected InterstitialHelperBase(Context context) {
		appContext = context.getApplicationContext();
		audioReceiver = new AudioServiceReceiver();
		IntentFilter filter = new IntentFilter("");
		// From API 33 a receiver registered at run time must state whether other apps may send to
		// it; this one is registered as exported.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.TIRAMISU) {
			appContext.registerReceiver(audioReceiver, filter, Context.RECEIVER_EXPORTED);
		} else {
			appContext.registerReceiver(audioReceiver, filter);
		}
	}

    private void runPendingAction() {
        if (pendingAction != null) {
            pendingAction.run();
            pendingAction = null;
        }
    }
	
	protected abstract boolean canShowAd(Activity activity);
	
	protected abstract int getAdState();

    protected abstract boolean isAdLoaded();
	
	protected abstract void loadAd();
	
	protected abstract boolean isAdReady();
	
    /**
     * The stored action runs only for ON_SHOWN or ON_SHOWN_OR_FAILED, but the banner is told the
     * interstitial finished in every case.
     */
    protected final void onAdShown() {
        if (getAdState() == AdState.ON_SHOWN || getAdState() == AdState.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        AdBanner.onInterstitialFinished();
    }

	protected void onAdClosed() {
	}
	
    /**
     * Only ON_SHOWN_OR_FAILED runs the stored action on failure.
     */
    protected final void onAdFailed() {
        if (getAdState() == AdState.ON_SHOWN_OR_FAILED) {
            runPendingAction();
        }

        AdBanner.onInterstitialFinished();
    }

	/**
	 * IMMEDIATE runs the action at once, and the second check excludes it so the banner is not
	 * notified twice. With no ad loaded, or under AFTER_REQUEST, the action also runs at once. Any
	 * other state with a loaded ad leaves it for the ad callbacks. It returns whether an ad was
	 * loaded.
	 */
	public final boolean showOrRun(Runnable action) {
		boolean result = false;
		
		pendingAction = action;


		if (getAdState() == AdState.IMMEDIATE) {
			runPendingAction();
			AdBanner.onInterstitialFinished();
		}

		result = isAdLoaded();

		if (getAdState() != AdState.IMMEDIATE && (!result || getAdState() == AdState.AFTER_REQUEST)) {
			runPendingAction();
			AdBanner.onInterstitialFinished();
		}

		return result;
	}
	
	public static class AudioServiceReceiver extends BroadcastReceiver {
		
		@Override
		public void onReceive(Context context, Intent intent) {
			if (intent != null && "".equals(intent.getAction())) {
				String stateString = intent.getStringExtra("");
				switch (PlaybackStates.State.valueOf(stateString)) {
				
				// A Paused state stores the intent's parcelable as currentAudio only if
				// audioWasPlaying was set, then clears that flag.
				case Paused:
					if (audioWasPlaying) {
						currentAudio = intent.getParcelableExtra("");
						audioWasPlaying = false;
					} break;
				default: break;
				}
			}
		}
		
	}
	
}
