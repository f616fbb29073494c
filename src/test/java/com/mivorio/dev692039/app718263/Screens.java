/*
 * Provides helpers the Robolectric tests call after driving an activity. settle waits on
 * ImageCache's thread, longPressItem builds a long-press menu, and chosen unwraps the last
 * chooser. PROVIDER + PHOTOS + "photo_3.jpg" gives the content URI the app shares for the third
 * photo.
 */
package com.mivorio.dev692039.app718263;

import android.content.Intent;
import android.os.Looper;
import android.view.ContextMenu;
import android.view.MenuItem;
import android.view.View;

import com.android.internal.view.menu.ContextMenuBuilder;

import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

/**
 * What the tests share: the photos' asset folder, waiting for background image loads, the
 * long-press menu a view builds, and the intent that a chooser wraps.
 */
final class Screens {
    /**
     * PHOTOS is an asset path with no leading slash, so it can be appended directly after
     * PROVIDER.
     */
    static final String PHOTOS = "Gallery118318/gallery_718263_692039_118318/";
    static final String PROVIDER = "content://com.mivorio.dev692039.app718263.provider.FileAssetProvider/";

    private Screens() {
    }

    /**
     * Lets ImageCache's loading thread finish and runs what it posted to the main thread.
     */
    static void settle() throws InterruptedException {
        // One hundred rounds of 10 ms give the loading thread about a second in total. Idling
        // after each round runs results posted at any point; a load slower than that is missed.
        for (int i = 0; i < 100; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
    }

    /**
     * The item titled title in the long-press menu that view builds.
     */
    static MenuItem longPressItem(View view, String title) {
        ContextMenu menu = new ContextMenuBuilder(view.getContext());
        // createContextMenu fills the menu through the context-menu listener that the activity
        // registered on the view.
        view.createContextMenu(menu);
        for (int i = 0; i < menu.size(); i++) {
            if (title.equals(menu.getItem(i).getTitle().toString())) return menu.getItem(i);
        }
        throw new AssertionError("no " + title + " in the long-press menu");
    }

    /**
     * The intent inside the chooser that was started last.
     */
    static Intent chosen() {
        // getNextStartedActivity removes the intent it returns, so each call reads the next start.
        Intent chooser = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        return (Intent) chooser.getParcelableExtra(Intent.EXTRA_INTENT);
    }
}
