/*
 * Starts the launcher activity found through the package manager under Robolectric and waits for
 * the thumbnail grid to load. It then prints the screen's title, each thumbnail's size and colour,
 * and the banner text.
 */
package com.mivorio.dev692039.app718263;

import android.app.Activity;
import android.app.Application;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.robolectric.Shadows.shadowOf;

/**
 * The app's start, run by the README's start command: the launcher activity named in the manifest
 * is created and resumed under Robolectric, and what its screen shows is printed.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStart {
    @Test
    public void start() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // setup() takes the activity through create, start and resume.
        Activity activity = Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        RecyclerView grid = (RecyclerView) activity.findViewById(R.id.recycler);
        // Polls up to 500 times with 10 ms sleeps, about 5 s in all, and idles the main looper
        // each time so that posted image results reach the views.
        for (int tries = 0; tries < 500 && !loaded(grid); tries++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }

        System.out.println("Screen: " + launch.getComponent().getShortClassName() + ", title \"" + activity.getTitle() + "\"");
        // Only the grid children that are laid out at this point are printed.
        for (int i = 0; i < grid.getChildCount(); i++) {
            ImageView thumbnail = (ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail);
            System.out.println("Thumbnail " + (i + 1) + ": " + describe(thumbnail));
        }
        LinearLayout banner = (LinearLayout) activity.findViewById(R.id.contentAdLayout);
        // Expects the layout's first child to be the TextView that AdBanner.loadBanner adds.
        System.out.println("Banner: " + ((TextView) banner.getChildAt(0)).getText());
    }

    static boolean loaded(RecyclerView grid) {
        for (int i = 0; i < grid.getChildCount(); i++) {
            if (((ImageView) grid.getChildAt(i).findViewById(R.id.thumbnail)).getDrawable() == null) return false;
        }
        // An empty grid counts as not loaded, so polling goes on until cells exist.
        return grid.getChildCount() > 0;
    }

    static String describe(ImageView view) {
        if (!(view.getDrawable() instanceof BitmapDrawable)) return "not loaded";
        Bitmap bitmap = ((BitmapDrawable) view.getDrawable()).getBitmap();
        // The centre pixel's colour with the alpha masked off: 0xFF336699 prints as #336699.
        return String.format("%dx%d px image, colour #%06X, shown %dx%d",
                bitmap.getWidth(), bitmap.getHeight(), bitmap.getPixel(bitmap.getWidth() / 2, bitmap.getHeight() / 2) & 0xFFFFFF,
                view.getWidth(), view.getHeight());
    }
}
