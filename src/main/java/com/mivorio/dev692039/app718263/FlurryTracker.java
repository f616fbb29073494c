/*
 * Static helpers that send page view and banner events, each tagged with the package name, and end
 * a session through the a class. Every method first checks a.a() and returns at once when it is
 * false.
 */
package com.mivorio.dev692039.app718263;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

public final class FlurryTracker {
    public static boolean isEnabled() {
        return a.a();
    }
    public static void trackPageView(String activityType) {
        if (!a.a()) return;
        Map <String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev692039.app718263");
        // The activity_type key is added only for a non-empty value, so a null or "" type sends
        // just the package name.
        if (activityType != null && !activityType.equals("")) params.put("activity_type", activityType);
        a.a("page_view", params);
    }
    public static void trackBannerAd() {
        if (!a.a()) return;
        Map <String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev692039.app718263");
        a.a("banner_ad", params);
    }
    public static void endSession() {
        if (!a.a()) return;
        a.b();
    }
}
