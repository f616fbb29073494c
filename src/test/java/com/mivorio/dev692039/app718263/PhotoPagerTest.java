/*
 * Drives Gallery118318_Content, the photo pager, through Robolectric with an index_position extra.
 * The tests cover the start page, each page's title, caption, image and ad slot, caption toggling
 * across pages and recreation, share and wallpaper from the menu and from a long press, and Up
 * navigation. Pages are read through the adapter's fragments list so that checks reach a page's
 * own view.
 */
package com.mivorio.dev692039.app718263;

import android.Manifest;
import android.app.Application;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.support.v4.app.Fragment;
import android.support.v7.app.ActionBar;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PhotoPagerTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setup() takes the activity through resume, so the pager, its pages and the options menu
     * exist before a test touches them.
     */
    private ActivityController<Gallery118318_Content> open(int index) {
        Intent intent = new Intent(app, Gallery118318_Content.class).putExtra("index_position", index);
        return Robolectric.buildActivity(Gallery118318_Content.class, intent).setup();
    }

    private static View page(Gallery118318_Content pager, int position) {
        // Each entry in fragments is unwrapped with get() to reach the Fragment, and its view
        // holds the page's widgets.
        Fragment page = pager.pagerAdapter.fragments.get(position).get();
        return page.getView();
    }

    private static String text(View page, int id) {
        return ((TextView) page.findViewById(id)).getText().toString();
    }

    @Test
    public void pagerStartsAtTheIntentIndexAndShowsEachPhotoWithItsTitleAndCaption() throws Exception {
        Gallery118318_Content pager = open(1).get();
        Screens.settle();
        // The pager starts at index 1 from the intent extra.
        assertEquals(1, pager.pager.getCurrentItem());
        View shown = page(pager, 1);
        assertEquals("Green", text(shown, R.id.photo_title));
        assertEquals("A green placeholder photo.", text(shown, R.id.photo_caption));
        // The page shows the full 240-pixel photo, not the 96-pixel thumbnail.
        assertEquals(240, ((BitmapDrawable) ((ImageView) shown.findViewById(R.id.photo)).getDrawable()).getBitmap().getWidth());
        assertEquals(AdConfig.Placement.CONTENT, ((LinearLayout) pager.findViewById(R.id.contentAdLayout)).getChildAt(0).getTag());

        // Moving to page 2 and settling lets that page's image load finish.
        pager.pager.setCurrentItem(2);
        Screens.settle();
        assertEquals("Blue", text(page(pager, 2), R.id.photo_title));

        // An index past the photos stops at the last one.
        assertEquals(2, open(7).get().pager.getCurrentItem());
    }

    @Test
    public void captionsToggleOnEveryLivePageAndSurviveRecreation() throws Exception {
        ActivityController<Gallery118318_Content> controller = open(1);
        // One toggle hides the caption on every live page, not only on the page that is shown.
        shadowOf(controller.get()).clickMenuItem(R.id.captions);
        for (int position = 0; position < 3; position++) {
            assertEquals(View.GONE, page(controller.get(), position).findViewById(R.id.photo_caption).getVisibility());
        }

        // recreate destroys and rebuilds the activity with its saved state, and the hidden
        // captions come back hidden.
        controller.recreate();
        Screens.settle();
        Gallery118318_Content recreated = controller.get();
        assertEquals(View.GONE, page(recreated, 1).findViewById(R.id.photo_caption).getVisibility());

        // A second toggle shows the captions again, so the item flips between the two states.
        shadowOf(recreated).clickMenuItem(R.id.captions);
        assertEquals(View.VISIBLE, page(recreated, 1).findViewById(R.id.photo_caption).getVisibility());
    }

    @Test
    public void shareActionAndLongPressShareOfferTheShownPhoto() {
        Gallery118318_Content pager = open(2).get();
        // Index 2 is the third photo, so its stream is photo_3.jpg through the provider.
        Uri stream = Uri.parse(Screens.PROVIDER + Screens.PHOTOS + "photo_3.jpg");

        shadowOf(pager).clickMenuItem(R.id.share);
        assertEquals(stream, Screens.chosen().getParcelableExtra(Intent.EXTRA_STREAM));

        // The long-press menu is built from the shown page's image view.
        pager.onContextItemSelected(Screens.longPressItem(page(pager, 2).findViewById(R.id.photo), "Share"));
        Intent send = Screens.chosen();
        assertEquals("image/jpeg", send.getType());
        assertEquals(stream, send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void menuAndLongPressSetTheWallpaperOnceWritingIsGranted() {
        Gallery118318_Content pager = open(0).get();

        // With writing not yet granted, the menu item asks for it under code 2.
        shadowOf(pager).clickMenuItem(R.id.set_as_wallpaper);
        assertEquals(2, shadowOf(pager).getLastRequestedPermission().requestCode);
        // Clearing leaves the following null check looking only at what the denial starts.
        shadowOf(app).clearNextStartedActivities();
        pager.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        assertNull(shadowOf(app).getNextStartedActivity());

        pager.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, Screens.chosen().getAction());

        // Once writing is granted, the long press skips the request and goes straight to the
        // set-as chooser.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        pager.onContextItemSelected(Screens.longPressItem(page(pager, 0).findViewById(R.id.photo), "Set as wallpaper"));
        Intent attach = Screens.chosen();
        assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
        assertEquals("image/*", attach.getType());
    }

    @Test
    public void upReturnsToTheGallery() {
        Gallery118318_Content pager = open(0).get();
        ActionBar bar = pager.getSupportActionBar();
        assertTrue((bar.getDisplayOptions() & ActionBar.DISPLAY_HOME_AS_UP) != 0);

        // android.R.id.home is the id the Up button reports as a menu item.
        shadowOf(pager).clickMenuItem(android.R.id.home);
        Intent up = shadowOf(app).getNextStartedActivity();
        assertEquals(Gallery118318.class.getName(), up.getComponent().getClassName());
        // CLEAR_TOP sends the user back to the existing gallery instead of stacking a new one.
        assertTrue((up.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TOP) != 0);
    }
}
