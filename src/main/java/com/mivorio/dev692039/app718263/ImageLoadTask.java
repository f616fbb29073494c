/*
 * Works with PhotoViewerFragment, which sets the ImageView's tag to the path before asking
 * ImageCache for it. Clearing the tag after the image is set marks the view as done, so a later
 * callback for the same path leaves it alone. path must be non-null, since equals is called on it.
 */
package com.mivorio.dev692039.app718263;

import android.graphics.drawable.BitmapDrawable;
import android.widget.ImageView;

/**
 * Sets a loaded image on its view, unless the view was rebound to another path meanwhile.
 */
final class ImageLoadTask implements ImageCache.LoadCallback {
    private final ImageView view;
    private final String path;

    public ImageLoadTask(ImageView view_, String path_) {
        view = view_;
        path = path_;
    }

    @Override
    public final void onLoaded(BitmapDrawable drawable_) {
        // The view's tag holds the path it waits for; a recycled view holds another one.
        if (path.equals(view.getTag())) {
            view.setImageDrawable(drawable_);
            view.setTag(null);
        }
    }
}
