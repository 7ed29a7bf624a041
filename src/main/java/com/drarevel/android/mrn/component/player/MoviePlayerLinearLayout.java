/*
 * LinearLayout that, on every requestLayout, also posts a runnable built by
 * MoviePlayerLinearLayoutRunnable1.create from this view onto its own message queue. updateLayout
 * re-measures the children with the view's current width and height as exact sizes and lays them
 * out at the current bounds.
 */
package com.drarevel.android.mrn.component.player;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.widget.LinearLayout;

public class MoviePlayerLinearLayout extends LinearLayout {
    /**
     * Created once per instance by each constructor, so the same runnable object is posted every
     * time.
     */
    private final Runnable layoutRunnable;

    public MoviePlayerLinearLayout(Context context) {
        super(context);
        layoutRunnable = MoviePlayerLinearLayoutRunnable1.create(this);
    }

    public MoviePlayerLinearLayout(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        layoutRunnable = MoviePlayerLinearLayoutRunnable1.create(this);
    }

    public MoviePlayerLinearLayout(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layoutRunnable = MoviePlayerLinearLayoutRunnable1.create(this);
    }

    @Override
    public void requestLayout() {
        super.requestLayout();
        // Posted after the normal request, so it runs on a later turn of the message loop.
        this.post(this.layoutRunnable);
    }

    // Measures and lays out the children again within the current bounds.
    void updateLayout() {
        // EXACTLY pins the size to the current bounds, so this pass never asks the parent for a
        // new size.
        measure(View.MeasureSpec.makeMeasureSpec(getWidth(), View.MeasureSpec.EXACTLY),
                View.MeasureSpec.makeMeasureSpec(getHeight(), View.MeasureSpec.EXACTLY));
        layout(getLeft(), getTop(), getRight(), getBottom());
    }
}
