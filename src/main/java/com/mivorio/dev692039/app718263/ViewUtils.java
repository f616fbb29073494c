/*
 * Wraps findViewById so that callers can pass a view that may be null without checking it first.
 */
package com.mivorio.dev692039.app718263;

import android.view.View;

public final class ViewUtils {
    private ViewUtils() {
    }

    /**
     * The view with the given id inside view_, view_ itself included, or null.
     */
    public static View findView(View view_, int id_) {
        return view_ != null ? view_.findViewById(id_) : null;
    }
}
