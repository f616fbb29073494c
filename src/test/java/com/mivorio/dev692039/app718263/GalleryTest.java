/*
 * Launches the app through its package's launch intent and drives the gallery grid in Robolectric.
 * The tests cover the thumbnails and ad slot, tapping into the pager, long-press share and
 * wallpaper with their permission paths, the options menu, and the store-link fallback. Every test
 * starts from the resumed, settled grid that the @Before method builds. Screens turns a view into
 * its long-press menu item and unwraps the chooser the app starts. StoreContext lets Market211163
 * run against a chosen sublink with no store app present.
 */
package com.mivorio.dev692039.app718263;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.app.WallpaperManager;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.ContextWrapper;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Resources;
import android.graphics.drawable.BitmapDrawable;
import android.net.Uri;
import android.os.Environment;
import android.os.Looper;
import android.support.v7.widget.RecyclerView;
import android.view.Menu;
import android.widget.ImageView;
import android.widget.LinearLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class GalleryTest {
    /**
     * Robolectric gives each test a fresh Application, so started activities, granted permissions
     * and logs do not carry over between tests.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    private Gallery118318 grid;
    private RecyclerView thumbnails;

    @Before
    public void startTheLauncher() throws Exception {
        // Resolving the launcher from the manifest checks that Gallery118318 is the launch
        // activity; if another class were the launcher, the cast would fail. setup() takes the
        // activity through create, start and resume, so views and menus exist.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        grid = (Gallery118318) Robolectric.buildActivity(
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class), launch).setup().get();
        thumbnails = (RecyclerView) grid.findViewById(R.id.recycler);
        // Thumbnails load on ImageCache's thread, so their drawables are set only after settle
        // runs what that thread posts.
        Screens.settle();
    }

    @Test
    public void startShowsTitleThumbnailsAndBannerAndReachesAnalytics() {
        assertEquals("Gallery", grid.getSupportActionBar().getTitle());
        // The grid shows three photos, and all three rows are laid out as children.
        assertEquals(3, thumbnails.getChildCount());
        for (int i = 0; i < 3; i++) {
            ImageView thumbnail = (ImageView) thumbnails.getChildAt(i).findViewById(R.id.thumbnail);
            // A 96-pixel-wide bitmap on every thumbnail shows that each background load reached
            // its row.
            assertEquals(96, ((BitmapDrawable) thumbnail.getDrawable()).getBitmap().getWidth());
            assertNull(thumbnail.getTag());
        }
        LinearLayout slot = (LinearLayout) grid.findViewById(R.id.contentAdLayout);
        // The banner slot's first child carries the INDEX placement as its tag, while the pager's
        // slot carries CONTENT.
        assertEquals(AdConfig.Placement.INDEX, slot.getChildAt(0).getTag());

        // ShadowLog keeps the Log.i lines that the Flurry tag receives, and the joined list
        // doubles as the failure message.
        String log = ShadowLog.getLogsForTag("Flurry").toString();
        // The braces and "key=value" form come from a Map's toString, passed through the stub's
        // event-with-parameters call.
        assertTrue(log, log.contains("app_launch: {package_name=com.mivorio.dev692039.app718263}"));
        assertTrue(log, log.contains("page_view: {activity_type=Photo Index, package_name=com.mivorio.dev692039.app718263}"));
        assertTrue(log, log.contains("banner_ad"));
    }

    @Test
    public void tappingAThumbnailOpensThePagerAtThatPhoto() {
        // Clicking the second row should open the pager at zero-based position 1.
        thumbnails.getChildAt(1).performClick();

        Intent opened = shadowOf(app).getNextStartedActivity();
        assertEquals(Gallery118318_Content.class.getName(), opened.getComponent().getClassName());
        // The -1 default makes a missing extra fail the assertion rather than pass as 0.
        assertEquals(1, opened.getIntExtra("index_position", -1));
    }

    @Test
    public void longPressShareOffersThePhotoThroughTheProvider() {
        // Robolectric shows no menu on a long press, so the item is built from the view and handed
        // straight to onContextItemSelected. Row 2 is photo_3.jpg because rows count from 0 and
        // files count from 1.
        grid.onContextItemSelected(Screens.longPressItem(thumbnails.getChildAt(2), "Share"));

        Intent send = Screens.chosen();
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("image/jpeg", send.getType());
        // The shared stream is the provider authority followed by the photo's asset path, so no
        // file has to be copied out.
        assertEquals(Uri.parse(Screens.PROVIDER + Screens.PHOTOS + "photo_3.jpg"), send.getParcelableExtra(Intent.EXTRA_STREAM));
    }

    @Test
    public void wallpaperCopiesAreNumberedAndOfferedToSetAs() {
        // With writing already granted, the wallpaper path skips the permission request and copies
        // the file at once.
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE);
        // The folder name is matched exactly as the app spells it.
        File folder = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_PICTURES), "Assasins wallpapers HD");

        // Two runs on the same photo: the first writes wallpaper.jpg, and the second finds it
        // present and writes wallpaper1.jpg. No wallpaper2.jpg appears, because each run adds
        // exactly one copy.
        for (int i = 0; i < 2; i++) {
            grid.onContextItemSelected(Screens.longPressItem(thumbnails.getChildAt(0), "Set as wallpaper"));
            // chosen() takes the started chooser off the queue, so each pass checks its own
            // intent.
            Intent attach = Screens.chosen();
            assertEquals(Intent.ACTION_ATTACH_DATA, attach.getAction());
            assertEquals("image/*", attach.getType());
        }
        assertTrue(new File(folder, "wallpaper.jpg").exists());
        assertTrue(new File(folder, "wallpaper1.jpg").exists());
        assertFalse(new File(folder, "wallpaper2.jpg").exists());
    }

    @Test
    public void withNoSetAsTakerTheAssetBecomesTheWallpaper() {
        shadowOf(app).grantPermissions(Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.SET_WALLPAPER);
        // With checkActivities on, starting an intent that nothing resolves throws
        // ActivityNotFoundException. The assertion below shows the app then sets the bitmap
        // through WallpaperManager itself, which also needs SET_WALLPAPER.
        shadowOf(app).checkActivities(true);

        grid.onContextItemSelected(Screens.longPressItem(thumbnails.getChildAt(1), "Set as wallpaper"));
        assertTrue(shadowOf(WallpaperManager.getInstance(app)).getBitmap(WallpaperManager.FLAG_SYSTEM) != null);

        // The success toast appears only once the wallpaper-changed broadcast reaches the app's
        // receiver, and idling the main looper delivers it.
        app.sendBroadcast(new Intent(Intent.ACTION_WALLPAPER_CHANGED));
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Wallpaper set successfully", ShadowToast.getTextOfLatestToast());
    }

    @Test
    public void rationaleDialogAsksAndAGrantSetsTheWallpaper() {
        // When the rationale flag is up, the app shows its explanation dialog before asking for
        // the permission.
        shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(Manifest.permission.WRITE_EXTERNAL_STORAGE, true);

        grid.onContextItemSelected(Screens.longPressItem(thumbnails.getChildAt(0), "Set as wallpaper"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        ((android.support.v7.app.AlertDialog) dialog).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // The positive button's click posts the permission request, and idling runs it.
        shadowOf(Looper.getMainLooper()).idle();
        // Request code 2 is the code the test passes back in the result below.
        assertEquals(2, shadowOf(grid).getLastRequestedPermission().requestCode);
        // Clearing leaves only what the grant itself starts for chosen() to find.
        shadowOf(app).clearNextStartedActivities();

        // Robolectric never answers a permission request, so the test delivers the result by hand.
        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_GRANTED});
        assertEquals(Intent.ACTION_ATTACH_DATA, Screens.chosen().getAction());
    }

    @Test
    public void withoutRationaleItAsksDirectlyAndADenialDoesNothing() {
        grid.onContextItemSelected(Screens.longPressItem(thumbnails.getChildAt(0), "Set as wallpaper"));
        // With no rationale, no dialog is shown and the permission is requested directly.
        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(Manifest.permission.WRITE_EXTERNAL_STORAGE, shadowOf(grid).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(app).clearNextStartedActivities();

        grid.onRequestPermissionsResult(2, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, new int[]{PackageManager.PERMISSION_DENIED});
        // After a denial, nothing is started.
        assertNull(shadowOf(app).getNextStartedActivity());
    }

    @Test
    public void optionsMenuOffersTheTopLevelEntriesAndTheStoreLink() {
        // The options menu is the one the activity built; entry 0 is the gallery and entry 1 is
        // the rating link.
        Menu menu = shadowOf(grid).getOptionsMenu();
        assertEquals("Gallery", menu.getItem(0).getTitle().toString());
        assertEquals("Rate this app", menu.getItem(1).getTitle().toString());

        grid.onOptionsItemSelected(menu.getItem(1));
        assertEquals(Uri.parse("market://details?id=com.mivorio.dev692039.app718263"), shadowOf(app).getNextStartedActivity().getData());
        grid.onOptionsItemSelected(menu.getItem(0));
        assertEquals(Gallery118318.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void storeFallbackFollowsTheSublinkPrefix() {
        String[][] cases = {
                {"details?id=a.b", "http://play.google.com/store/apps/details?id=a.b"},
                {"developer?id=Mivorio", "http://play.google.com/store/apps/developer?id=Mivorio"},
                {"dev?id=42", "https://play.google.com/store/apps/dev?id=42"},
                {"search?q=photos", "http://play.google.com/store/search?q=photos"},
        };
        for (String[] sublinkAndFallback : cases) {
            List<Uri> opened = new ArrayList<Uri>();
            // Each case gets a new list and context, so opened holds exactly this run's two
            // attempts.
            new Market211163().runIntent(new StoreContext(sublinkAndFallback[0], opened));
            assertEquals(Uri.parse("market://" + sublinkAndFallback[0]), opened.get(0));
            assertEquals(Uri.parse(sublinkAndFallback[1]), opened.get(1));
        }
    }

    /**
     * A context whose store sublink is given and where no store app is installed: it records each
     * link it is asked to view and opens only web links.
     */
    private final class StoreContext extends ContextWrapper {
        private final String sublink;
        private final List<Uri> opened;

        StoreContext(String sublink, List<Uri> opened) {
            super(app);
            this.sublink = sublink;
            this.opened = opened;
        }

        @Override
        public Context getApplicationContext() {
            // Returning this keeps Market211163 on these overrides even when it asks for the
            // application context.
            return this;
        }

        @Override
        public Resources getResources() {
            // The copy shares the real assets, metrics and configuration and answers only the
            // sublink string with this case's value.
            Resources real = app.getResources();
            return new Resources(real.getAssets(), real.getDisplayMetrics(), real.getConfiguration()) {
                @Override
                public String getString(int id) {
                    return id == R.string.Market211163_sublink ? sublink : super.getString(id);
                }
            };
        }

        @Override
        public void startActivity(Intent intent) {
            opened.add(intent.getData());
            // Rejecting every market link acts as if no store app were installed. Web links are
            // recorded but not started.
            if ("market".equals(intent.getData().getScheme())) throw new ActivityNotFoundException();
        }
    }
}
