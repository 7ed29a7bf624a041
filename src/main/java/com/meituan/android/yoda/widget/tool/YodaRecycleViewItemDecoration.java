/*
 * Draws divider lines for a RecyclerView. getItemOffsets reserves a band of the divider thickness
 * above and below each item. onDrawOver then paints over the visible children, drawing a line
 * under each one and one above the first, with the Paint built in the constructor.
 */
package com.meituan.android.yoda.widget.tool;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Rect;
import android.support.v7.widget.RecyclerView;
import android.view.View;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class YodaRecycleViewItemDecoration extends RecyclerView.ItemDecoration {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * The thickness in pixels. It sets the stroke width, the vertical span of each line and, once
     * rounded, each item's insets.
     */
    private float mDecorationHeight;
    private Paint mPaint;

    public YodaRecycleViewItemDecoration(int dividerColor, float dividerWidth) {
        super();
        Object[] args = {new Integer(dividerColor), new Float(dividerWidth)};
        ChangeQuickRedirect redirect = YodaRecycleViewItemDecoration.changeQuickRedirect;
        // Hot-patch hook: a loaded patch replaces this constructor body
        if (PatchProxy.isSupport(args, this, redirect, false, "e946ebc4ac8a4d0024e5c054d91e3495",
                6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e946ebc4ac8a4d0024e5c054d91e3495");
            return;
        }
        mPaint = new Paint();
        mPaint.setColor(dividerColor);
        mPaint.setAntiAlias(true);
        mDecorationHeight=dividerWidth;
        mPaint.setStrokeWidth(dividerWidth);
    }

    @Override
    public void onDrawOver(Canvas canvas, RecyclerView parent, RecyclerView.State state) {
        Object[] args = {canvas, parent, state};
        ChangeQuickRedirect redirect = YodaRecycleViewItemDecoration.changeQuickRedirect;
        // If PatchProxy reports a handler for this call, the call goes to that handler and the
        // drawing below is skipped.
        if (PatchProxy.isSupport(args, this, redirect, false, "bb4c292adc1b5c2ed658d255c9a57e7b",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "bb4c292adc1b5c2ed658d255c9a57e7b");
            return;
        }
        super.onDrawOver(canvas, parent, state);
        // Lines run across the content width only. For example, width 1080 with 24 padding on each
        // side gives x from 24 to 1056.
        int left = parent.getPaddingLeft();
        int right = parent.getWidth() - parent.getPaddingRight();
        int childSize = parent.getChildCount();
        for (int i = 0; i < childSize; i++) {
            View child = parent.getChildAt(i);
            RecyclerView.LayoutParams layoutParams = (RecyclerView.LayoutParams) child.getLayoutParams();
                // Index 0 is the first attached child, so the line above it borders the top of the
                // visible list.
                if (i == 0) {
                    canvas.drawLine(left, child.getTop() - layoutParams.topMargin-  mDecorationHeight, right, child.getTop() - layoutParams.topMargin, mPaint);
                }
                // This starts just below the bottom margin and reaches down by the thickness into
                // the inset reserved by getItemOffsets.
                final float top = child.getBottom() + layoutParams.bottomMargin ;
                canvas.drawLine(left, top, right, top +
                        mDecorationHeight , mPaint);
        }
    }

    @Override
    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
        Object[] args = {outRect, view, parent, state};
        ChangeQuickRedirect redirect = YodaRecycleViewItemDecoration.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "96859e62febbb1ce11e676c8af42dded",
                4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "96859e62febbb1ce11e676c8af42dded");
            return;
        }
        // Rounds to the nearest pixel, so 1.5 becomes 2 and 1.4 becomes 1. Both top and bottom are
        // inset, so adjacent items sit twice this far apart.
        outRect.set(0, (int)( mDecorationHeight+0.5), 0, (int) (mDecorationHeight + 0.5));
    }
}
