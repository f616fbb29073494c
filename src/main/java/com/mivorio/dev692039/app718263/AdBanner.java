/*
 * Adds a fixed placeholder banner to a screen's layout and reports it to analytics; no ad request
 * is made. The placement stays on the view's tag, so code holding the view can tell INDEX from
 * CONTENT.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.graphics.Color;
import android.util.Log;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

/**
 * The banner slot. No ad network is here, so the banner is a plain placeholder; it is still
 * reported to analytics as a banner ad.
 */
final class AdBanner {
    private static final String TAG = "AdBanner";

    private AdBanner() {
    }

    /**
     * Puts the placeholder banner at the end of the layout. The view's tag holds its placement.
     */
    static void loadBanner(Activity activity_, LinearLayout layout_, AdConfig.Placement placement_) {
        TextView banner = new TextView(activity_);
        banner.setText(R.string.ad_banner_placeholder);
        banner.setGravity(Gravity.CENTER);
        banner.setBackgroundColor(Color.rgb(0xFF, 0xE0, 0x82));
        banner.setTextColor(Color.rgb(0x21, 0x21, 0x21));
        banner.setTag(placement_);
        // 50 dp in pixels for this screen, truncated to an int: density 2.0 gives 100 px and
        // density 1.5 gives 75 px.
        int height = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 50,
                activity_.getResources().getDisplayMetrics());
        layout_.addView(banner, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        // Reported after the view is added, once for each loadBanner call, so every call counts as
        // one banner.
        FlurryTracker.trackBannerAd();
    }

    /**
     * Called when an interstitial has run its course, shown or not.
     */
    static void onInterstitialFinished() {
        Log.d(TAG, "interstitial finished");
    }
}
