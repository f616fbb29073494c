/*
 * Tests helpers that run without an activity. They check SparseItemList's capacity, sizing,
 * printing and equality, DelayedAnimation's guard on views and animations, Glide's decode setting,
 * ImageCache's background loading, and FlurryTracker's session gating. Each test builds its own
 * objects, except ImageCache and FlurryTracker, which are reached statically. FlurryTracker's
 * calls are read back from the Flurry log tag.
 */
package com.mivorio.dev692039.app718263;

import android.app.Application;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;

import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DecodeFormat;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

import java.lang.reflect.Field;
import java.util.ArrayList;
import java.util.List;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class PartsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    @Test
    public void itemListKeepsPutsWithinCapacityAndSizesByTheHighestItem() {
        // A capacity of 5 allows indexes 0 to 4. Puts at 5 and -1 are dropped, so the list prints
        // as empty.
        IndexedItemList list = new SparseItemList(5);
        Item item = new Item();
        list.put(5, item);
        list.put(-1, item);
        assertEquals("com.mivorio.dev692039.app718263.SparseItemList{}", list.toString());

        // Putting at 3 sizes the list to four slots, leaving slots 0 to 2 null. The null put at 4
        // adds no printed slot.
        list.put(3, item);
        list.put(4, null);
        assertSame(item, list.get(3));
        assertNull(list.get(1));
        assertNull(list.get(4));
        assertEquals("com.mivorio.dev692039.app718263.SparseItemList{0:null, 1:null, 2:null, 3:" + item + "}", list.toString());

        // Clearing slot 3 keeps all four slots; it does not shrink the list back to empty.
        list.put(3, null);
        assertEquals("com.mivorio.dev692039.app718263.SparseItemList{0:null, 1:null, 2:null, 3:null}", list.toString());
    }

    @Test
    public void itemListsAreEqualBySizeAndSlotsWithAMatchingHash() {
        Item item = new Item();
        SparseItemList one = new SparseItemList(4);
        SparseItemList other = new SparseItemList(4);
        one.put(2, item);
        other.put(2, item);
        // Lists with the same size and slot contents are equal and give the same hash.
        assertEquals(one, other);
        assertEquals(one.hashCode(), other.hashCode());

        SparseItemList allocated = new SparseItemList(4);
        allocated.put(0, null);
        // Even a single null put at 0 makes a list differ from a list that was never written to.
        assertNotEquals(new SparseItemList(4), allocated);
        assertNotEquals(one, new SparseItemList(4));
    }

    @Test
    public void delayedAnimationStartsUnlessTheViewIsGoneOrThereIsNoAnimation() {
        View view = new View(app);
        Animation animation = new AlphaAnimation(0, 1);
        // A null animation starts nothing.
        new DelayedAnimation(view, null).run();
        assertNull(view.getAnimation());

        view.setVisibility(View.GONE);
        // Only GONE blocks the start: the INVISIBLE case below still gets the animation.
        new DelayedAnimation(view, animation).run();
        assertNull(view.getAnimation());

        view.setVisibility(View.INVISIBLE);
        new DelayedAnimation(view, animation).run();
        assertSame(animation, view.getAnimation());
    }

    @Test
    public void glideLoadsTheManifestModuleAndDecodesArgb8888() throws Exception {
        // decodeFormat is a private field of Glide, read through reflection. Glide.get(app) builds
        // the shared instance from the module the manifest names. If the field is renamed,
        // getDeclaredField throws NoSuchFieldException.
        Field decodeFormat = Glide.class.getDeclaredField("decodeFormat");
        decodeFormat.setAccessible(true);
        assertEquals(DecodeFormat.PREFER_ARGB_8888, decodeFormat.get(Glide.get(app)));
    }

    @Test
    public void imageCacheLoadsEveryMissInTheBackgroundAndReturnsAHitAtOnce() throws Exception {
        final List<BitmapDrawable> loaded = new ArrayList<BitmapDrawable>();
        ImageCache.LoadCallback callback = new ImageCache.LoadCallback() {
            @Override
            public void onLoaded(BitmapDrawable drawable_) {
                loaded.add(drawable_);
            }
        };
        ImageCache cache = ImageCache.getInstance(app);

        // A miss returns null and queues a background load. Only one callback follows these two
        // misses, so thumb_9.jpg produces none.
        assertNull(cache.loadDrawable(Screens.PHOTOS + "thumb_1.jpg", callback));
        assertNull(cache.loadDrawable(Screens.PHOTOS + "thumb_9.jpg", callback));
        Screens.settle();
        assertEquals(1, loaded.size());
        assertEquals(96, loaded.get(0).getBitmap().getHeight());

        // A cached entry comes back at once, and no extra callback follows.
        BitmapDrawable hit = cache.loadDrawable(Screens.PHOTOS + "thumb_1.jpg", callback);
        assertEquals(96, hit.getBitmap().getHeight());
        Screens.settle();
        assertEquals(1, loaded.size());

        // A request made as the worker finds its queue empty is served too.
        for (int i = 0; i < 50; i++) {
            cache = ImageCache.getInstance(app);
            cache.loadDrawable(Screens.PHOTOS + "thumb_1.jpg", callback);
            while (shadowOf(Looper.getMainLooper()).isIdle()) Thread.yield();
            cache.loadDrawable(Screens.PHOTOS + "thumb_2.jpg", callback);
            // The sleep gives the worker time to load thumb_2 before the main looper runs what was
            // posted. Anything still pending is run by the settle below.
            Thread.sleep(20);
            shadowOf(Looper.getMainLooper()).idle();
        }
        Screens.settle();
        // 101 is the earlier single callback plus two per pass over 50 passes, so every request in
        // the loop must be loaded and called back.
        assertEquals(101, loaded.size());
    }

    @Test
    public void analyticsRecordsOnlyWhileASessionIsOn() {
        // A session is already on when the test begins; the log below shows its start and the
        // app_launch event before the test's own calls.
        assertTrue(FlurryTracker.isEnabled());
        // An empty page name records page_view without an activity_type.
        FlurryTracker.trackPageView("");
        FlurryTracker.trackPageView("Photo");
        FlurryTracker.trackBannerAd();
        FlurryTracker.endSession();
        assertFalse(FlurryTracker.isEnabled());
        // Once the session has ended, nothing more is recorded, and the second endSession logs
        // nothing.
        FlurryTracker.trackPageView("Photo");
        FlurryTracker.trackBannerAd();
        FlurryTracker.endSession();

        List<String> recorded = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("Flurry")) recorded.add(item.msg);
        assertEquals("[session started, package_name: com.mivorio.dev692039.app718263,"
                + " app_launch: {package_name=com.mivorio.dev692039.app718263},"
                + " page_view: {package_name=com.mivorio.dev692039.app718263},"
                + " page_view: {activity_type=Photo, package_name=com.mivorio.dev692039.app718263},"
                + " banner_ad: {package_name=com.mivorio.dev692039.app718263}, session ended]", recorded.toString());
    }
}
