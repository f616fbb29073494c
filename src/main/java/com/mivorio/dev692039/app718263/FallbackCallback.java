/*
 * AdAdapter holds one in fallbackCallback; AdsTest shows AdManager moving its fallback position
 * only when it is given a view.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.view.View;

/**
 * Told by an ad adapter when its ad fails, so that the next network can be tried in its place.
 */
public interface FallbackCallback {
    public void resetFallbackIndex();

    public void showNextFallback(Activity activity_, View badView_);
}
