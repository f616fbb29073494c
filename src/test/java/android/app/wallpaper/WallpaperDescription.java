/*
 * An empty class with a private constructor, declared in the platform's package so the test
 * classpath has a type under this name.
 */
package android.app.wallpaper;

/**
 * Stand-in for a class of Android 16 that android-all 15 lacks. Robolectric 4.18.1's
 * WallpaperManager shadow names it in methods for Android 16 only, and cannot shadow
 * WallpaperManager on Android 15 without it. Nothing here uses it.
 */
public final class WallpaperDescription {
    private WallpaperDescription() {
    }
}
