/*
 * Tells whether a wallpaper can be set through the system, and opens the wallpaper picker.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.content.Intent;
import android.os.Build;

final class AdUtils {
    private AdUtils() {
    }

    /**
     * Whether the "set as" chooser (ATTACH_DATA) is supported: it is from API 9 on.
     */
    static boolean isSetAsSupported() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.GINGERBREAD;
    }

    /**
     * Whether a wallpaper picker can take over when no app takes the "set as" chooser.
     */
    static boolean hasWallpaperFallback() {
        // Uses the application's PackageManager, so MivorioApplication.onCreate must have run;
        // null means no activity answers ACTION_SET_WALLPAPER.
        return wallpaperPicker().resolveActivity(MivorioApplication.getInstance().getPackageManager()) != null;
    }

    /**
     * Check hasWallpaperFallback first: startActivity throws ActivityNotFoundException when no
     * activity answers the intent.
     */
    static void showWallpaperFallback(Activity activity_) {
        activity_.startActivity(wallpaperPicker());
    }

    private static Intent wallpaperPicker() {
        return new Intent(Intent.ACTION_SET_WALLPAPER);
    }
}
