/*
 * Gives fixed answers to the store checks, all false, and builds and opens store links.
 */
package com.mivorio.dev692039.app718263;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.Toast;

/**
 * The store this build targets, Google Play, and the links into it.
 */
final class MarketUtils {
    private MarketUtils() {
    }

    static boolean isAmazonMarket() {
        return false;
    }

    static boolean isAlternateMarket() {
        return false;
    }

    /**
     * Google Play lets an app set wallpapers.
     */
    static boolean isWallpaperDisabled() {
        return false;
    }

    /**
     * The package a sublink names in its id parameter ("details?id=com.example" gives
     * "com.example"), or "" when it names none.
     */
    static String extractPackageName(String sublink_) {
        String id = Uri.parse("market://" + sublink_).getQueryParameter("id");
        return id != null ? id : "";
    }

    /**
     * A full link as it is; a sublink under market://.
     */
    static String resolveMarketUrl(Context context_, String url_) {
        return url_ == null || url_.contains("://") ? url_ : "market://" + url_;
    }

    /**
     * Views the link, else the fallback; a toast says when neither can be opened.
     */
    static void openLink(Context context_, String link_, String fallback_) {
        try {
            // Only ActivityNotFoundException moves on to the fallback; any other exception from
            // startActivity propagates to the caller.
            context_.startActivity(viewIntent(link_));
        } catch (ActivityNotFoundException exception) {
            try {
                context_.startActivity(viewIntent(fallback_));
            } catch (ActivityNotFoundException fallbackException) {
                Toast.makeText(context_, R.string.unable_to_open_market_link, Toast.LENGTH_SHORT).show();
            }
        }
    }

    private static Intent viewIntent(String link_) {
        // NEW_TASK lets a Context that is not an Activity start the activity.
        return new Intent(Intent.ACTION_VIEW, Uri.parse(link_)).addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
    }
}
