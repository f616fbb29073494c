/*
 * Loads bitmaps from the app's assets with an in-memory cache and one background worker thread.
 * loadDrawable returns a cache hit at once; otherwise it queues a request and makes sure a worker
 * thread is running. The worker drains the shared queue, decodes each asset, stores it in the
 * cache and posts the callback through the handler. When the worker finds the queue empty it exits
 * and leaves a fresh, unstarted thread in loadThread for the next request to start.
 */
package com.mivorio.dev692039.app718263;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.drawable.BitmapDrawable;
import android.os.Handler;

import java.io.IOException;
import java.io.InputStream;
import java.lang.ref.SoftReference;
import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;

public class ImageCache {
    private static final String TAG = ImageCache.class.getName();

    /**
     * Created on the constructing thread, so callbacks posted to it run on that thread's looper,
     * normally the UI thread.
     */
    private final Handler handler = new Handler();
    private final ImageLoadWorker worker = new ImageLoadWorker();
    private WeakReference<Context> contextRef = null;
    final BitmapCache cache;
    /**
     * Pending requests in first-in, first-out order; every read and write holds the queue's lock,
     * shared between loadDrawable and the worker.
     */
    private final ArrayList<PendingRequest> queue;
    /**
     * Replaced with a new thread whenever a worker finishes, because a Thread object cannot be
     * started twice.
     */
    private Thread loadThread = new Thread(worker);

    /**
     * Returns a new ImageCache with its own empty cache on each call, so separate callers do not
     * share cached bitmaps.
     */
    public static ImageCache getInstance(Context context_) {
        return new ImageCache(new MemoryBitmapCache(), context_);
    }

    private ImageCache(BitmapCache cache_, Context context_) {
        cache = cache_;
        queue = new ArrayList<PendingRequest>();
        contextRef = new WeakReference<Context>(context_);
    }

    final class PendingRequest {
        final String path;
        final LoadCallback callback;

        public PendingRequest(String path_, LoadCallback callback_) {
            path = path_;
            callback = callback_;
        }
    }

    /**
     * Returns the cached drawable, or null after queueing an asynchronous load.
     */
    public final BitmapDrawable loadDrawable(final String path_, final LoadCallback callback_) {
        // A key can still be present while its bitmap has been reclaimed, so a null result falls
        // through to a fresh load.
        if (cache.contains(path_)) {
            Bitmap bmp = cache.get(path_);
            if (bmp != null) {
                return new BitmapDrawable(bmp);
            }
        }

        PendingRequest req = new PendingRequest(path_, callback_);
        // Adding the request and checking the thread state under the same lock as the worker's
        // empty check keeps a new request from being queued between that check and the worker's
        // exit.
        synchronized (queue) {
            queue.add(req);

            // NEW covers both the first request and the unstarted thread a finished worker leaves
            // behind; TERMINATED covers a thread that ended without leaving a replacement.
            if (loadThread.getState() == Thread.State.NEW) {
                loadThread.start();
            } else if (loadThread.getState() == Thread.State.TERMINATED) {
                loadThread = new Thread(worker);
                loadThread.start();
            }
        }

        return null;
    }

    final class ImageLoadWorker implements Runnable {
        private ImageLoadWorker() {
        }

        @Override
        public final void run() {
            synchronized (this) {
                while (true) {
                    final PendingRequest request;
                    synchronized (queue) {
                        if (queue.size() == 0) {
                            // The worker is done once it finds the queue empty, so the next
                            // request starts this new thread instead of waiting on this one.
                            loadThread = new Thread(worker);
                            break;
                        }
                        // Taking the request out under the lock and processing it outside lets
                        // loadDrawable keep queueing while a decode runs.
                        request = queue.remove(0);
                    }

                    if (request == null) break;
                    // A path queued twice may already be cached by the earlier request, so the
                    // worker answers from the cache instead of decoding again.
                    if (cache.contains(request.path)) {
                        if (cache.get(request.path) != null) {
                            handler.post(new Runnable() {
                                @Override
                                public void run() {
                                    if (request.callback != null) {
                                        Bitmap bitmap = cache.get(request.path);
                                        if (bitmap != null) {
                                            request.callback.onLoaded(new BitmapDrawable(bitmap));
                                        }
                                    }
                                }
                            });
                            continue;
                        }
                    }

                    Context context = null;
                    if (contextRef != null)
                        context = contextRef.get();
                    // Once the context has been collected, requests are dropped without a callback
                    // until the queue is empty.
                    if (context == null) continue;
                    try {
                        InputStream is = context.getResources().getAssets().open(request.path);
                        try {
                            Bitmap bmp = BitmapUtils.decodeStream(is);
                            if (bmp != null) {
                                // The bitmap is cached before the callback is posted, so a later
                                // loadDrawable for the same path hits the cache.
                                cache.put(request.path, bmp);
                                final BitmapDrawable drawable = new BitmapDrawable(context.getResources(), bmp);
                                handler.post(new Runnable() {
                                    @Override
                                    public void run() {
                                        if (request.callback != null) {
                                            request.callback.onLoaded(drawable);
                                        }
                                    }
                                });
                            }
                        } finally {
                            // The stream is closed even when decoding throws; an IOException from
                            // opening or closing drops the request with no callback.
                            is.close();
                        }
                    } catch (IOException e) {
                    }
                }
            }
        }
    }

/**
 * Holds bitmaps through soft references, so the runtime may clear them under memory pressure while
 * the keys remain.
 */
protected static final class MemoryBitmapCache implements BitmapCache {
    private final HashMap<String, SoftReference<Bitmap>> bitmaps = new HashMap<String, SoftReference<Bitmap>>();

    public MemoryBitmapCache() {
        super();
    }

    @Override
    public final synchronized Bitmap get(String path_) {
        // Dereferences the map entry directly, so callers must check contains first; the result is
        // null once the soft reference has been cleared.
        return bitmaps.get(path_).get();
    }

    @Override
    public final synchronized void put(String path_, Bitmap bmp_) {
        final SoftReference<Bitmap> ref = new SoftReference<Bitmap>(bmp_);
        bitmaps.put(path_, ref);
    }

    @Override
    public final synchronized boolean contains(String path_) {
        return bitmaps.containsKey(path_);
    }
}

/**
 * Receives a decoded drawable on the handler's thread; it is never called for a request that
 * failed to load.
 */
public interface LoadCallback {
    public void onLoaded(BitmapDrawable drawable_);

}

protected interface BitmapCache {
    public Bitmap get(String path_);

    public void put(String path_, Bitmap bmp_);

    public boolean contains(String path_);

}

}
