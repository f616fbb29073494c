/*
 * Handles a launch callback by passing the package name to a.a, first as a single key and value
 * pair and then in a map under the app_launch event name.
 */
package com.mivorio.dev692039.app718263;

import com.flurry.android.a;

import java.util.HashMap;
import java.util.Map;

final class AppLaunchCallback implements com.flurry.android.b {
    @Override
    public final void a() {
        a.a("package_name", "com.mivorio.dev692039.app718263");
        Map <String, String> params = new HashMap<String, String>();
        params.put("package_name", "com.mivorio.dev692039.app718263");
        a.a("app_launch", params);
    }
}
