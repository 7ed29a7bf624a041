/*
 * Sets each cell's offsets from its column (position modulo span count), splitting the spacing
 * between neighbouring columns so every gap is the full spacing.
 */
package com.dianping.parrot.kit.album.widget;

import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

/**
 * Even gaps between the cells of a grid with spanCount columns; with includeEdge the outer border
 * gets the same gap.
 */
public class MediaGridInset extends RecyclerView.ItemDecoration {

    private final int mSpanCount;
    private final int mSpacing;
    private final boolean mIncludeEdge;

    public MediaGridInset(int spanCount, int spacing, boolean includeEdge) {
        mSpanCount = spanCount;
        mSpacing = spacing;
        mIncludeEdge = includeEdge;
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        int position = parent.getChildAdapterPosition(view);
        int column = position % mSpanCount;
        if (mIncludeEdge) {
            // With 3 columns and spacing 10, the left/right offsets are 10/3, 7/6 and 4/10, so
            // each inner gap is 3+7 = 10 and 6+4 = 10.
            outRect.left = mSpacing - column * mSpacing / mSpanCount;
            outRect.right = (column + 1) * mSpacing / mSpanCount;
            // Only the first row gets a top gap, since every row adds its own gap at the bottom.
            if (position < mSpanCount) {
                outRect.top = mSpacing;
            }
            outRect.bottom = mSpacing;
        } else {
            // Without edges, the same case gives 0/7, 3/4 and 6/0: no outer gaps, and inner gaps
            // of 10.
            outRect.left = column * mSpacing / mSpanCount;
            outRect.right = mSpacing - (column + 1) * mSpacing / mSpanCount;
            // Every row but the first gets a top gap, so gaps appear only between rows.
            if (position >= mSpanCount) {
                outRect.top = mSpacing;
            }
        }
    }
}
