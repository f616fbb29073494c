/*
 * A ViewPager that adds only the package-visible activeView field; the (Context, AttributeSet)
 * constructor is the one that layout inflation calls.
 */
package com.mivorio.dev692039.app718263;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;

/**
 * The pager of layout photo_main.
 */
public class PhotoViewPager extends ViewPager {
    /**
     * The view of the page being handled, cleared when another page is selected.
     */
    View activeView = null;

    public PhotoViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
