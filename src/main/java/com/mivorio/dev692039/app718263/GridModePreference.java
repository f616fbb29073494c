/*
 * Reads the grid mode int from the default SharedPreferences under "grid_mode"; a value stored
 * there as another type makes getInt throw ClassCastException.
 */
package com.mivorio.dev692039.app718263;

import android.content.Context;
import android.preference.PreferenceManager;

final class GridModePreference {
    private static final String KEY = "grid_mode";

    private GridModePreference() {
    }

    /**
     * The grid mode stored in the app's preferences, 0 when none is stored.
     */
    static int read(Context context_) {
        return PreferenceManager.getDefaultSharedPreferences(context_).getInt(KEY, 0);
    }
}
