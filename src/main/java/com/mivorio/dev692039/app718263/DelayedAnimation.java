/*
 * Runnable that starts an animation on a view when it runs, typically after a delay, without
 * keeping the view alive until then.
 */
package com.mivorio.dev692039.app718263;

import android.view.View;
import android.view.animation.Animation;

import java.lang.ref.WeakReference;

final class DelayedAnimation implements Runnable {
    /**
     * A weak reference, so a pending run does not hold a view that has been removed and collected.
     */
    private final WeakReference<View> viewRef;
    private final Animation animation;

    public DelayedAnimation(View view_, Animation animation_) {
        viewRef = new WeakReference<View>(view_);
        animation = animation_;
    }

    @Override
    public final void run() {
        View view = viewRef.get();
        
        // Skips when the view has been collected, no animation was given, or the view is GONE,
        // where the animation could not be seen.
        if (view == null || animation == null || view.getVisibility() == View.GONE) return;
        
        view.startAnimation(animation);
    }
}
