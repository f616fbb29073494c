/*
 * Pads each RecyclerView cell with the same 1 dp gap on all four sides.
 */
package com.mivorio.dev692039.app718263;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.util.TypedValue;
import android.view.View;

/**
 * Gives every grid cell a small gap on each side.
 */
final class GridSpacingDecoration extends RecyclerView.ItemDecoration {
    private final int gap;

    public GridSpacingDecoration(Context context_) {
        // Computed once and truncated to whole pixels: density 2.0 gives 2 px, 1.5 gives 1 px, and
        // below 1.0 the gap is 0.
        gap = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 1,
                context_.getResources().getDisplayMetrics());
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        // Every cell pads itself, so two neighbouring cells sit two gaps apart while the grid's
        // outer edge gets one gap.
        outRect.set(gap, gap, gap, gap);
    }
}
