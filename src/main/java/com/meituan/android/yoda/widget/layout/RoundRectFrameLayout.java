/*
 * Clips its children to a rounded rectangle that covers the whole view. The three-argument
 * constructor reads corner radii from XML attributes through init, and the shorter constructors
 * delegate to it. On each child draw pass, dispatchDraw rebuilds the shared path from the current
 * size and radii, then clips the canvas before the children draw. Each method first checks the
 * static redirect and, when PatchProxy supports the call, dispatches it there instead.
 */
package com.meituan.android.yoda.widget.layout;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import com.meituan.android.yoda.R;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RoundRectFrameLayout extends FrameLayout {

    /**
     * Static hook checked by every method; where a return follows the dispatch, that method's own
     * body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    private float leftTopRadius;
    private float rightTopRadius;
    private float leftBottomRadius;
    private float rightBottomRadius;
    private float cornerRadius;
    /**
     * Reused across draws and reset each time, so old outlines never build up in the clip.
     */
    public Path path;

    public RoundRectFrameLayout(@NonNull Context context) {
        // Delegates to the three-argument constructor, so init has already run before this patch
        // check.
        this(context, null);
        Object[] args = {context};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "e50e1fa819e798cfeebead1772012318", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "e50e1fa819e798cfeebead1772012318");
        }
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet) {
        this(context, attributeSet, 0);
        Object[] args = {context, attributeSet};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "1d20bbd0a212046674d3991a80917dae", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "1d20bbd0a212046674d3991a80917dae");
        }
    }

    public RoundRectFrameLayout(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        super(context, attributeSet, defStyleAttr);
        Object[] args = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "a6ed987dcdd3ba44c0c0e8e0ad5f76ac", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "a6ed987dcdd3ba44c0c0e8e0ad5f76ac");
            return;
        }
        // Zeroed here and then overwritten by init from the attributes.
        this.leftTopRadius = 0.0f;
        this.rightTopRadius = 0.0f;
        this.leftBottomRadius = 0.0f;
        this.rightBottomRadius = 0.0f;
        this.cornerRadius = 0.0f;
        this.path = new Path();
        init(context, attributeSet, defStyleAttr);
    }

    private void init(@NonNull Context context, @Nullable AttributeSet attributeSet, int defStyleAttr) {
        Object[] args = {context, attributeSet, new Integer(defStyleAttr)};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "39a1779d9615ad415a942c095f8715c5", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "39a1779d9615ad415a942c095f8715c5");
            return;
        }
        // A missing attribute gives 0, a square corner; getDimension returns pixels, so 8dp at
        // density 2 becomes 16.
        TypedArray obtainStyledAttributes = context.obtainStyledAttributes(attributeSet, R.styleable.RoundRectFrameLayout);
        this.cornerRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRectFrameLayout_cornerRadius, 0.0f);
        this.leftTopRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRectFrameLayout_leftTopRadius, 0.0f);
        this.leftBottomRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRectFrameLayout_leftBottomRadius, 0.0f);
        this.rightTopRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRectFrameLayout_rightTopRadius, 0.0f);
        this.rightBottomRadius = obtainStyledAttributes.getDimension(R.styleable.RoundRectFrameLayout_rightBottomRadius, 0.0f);
        // A positive uniform corner radius overrides the individual corner radii
        if (this.cornerRadius > 0.0f) {
            this.rightBottomRadius = this.cornerRadius;
            this.leftBottomRadius = this.cornerRadius;
            this.rightTopRadius = this.cornerRadius;
            this.leftTopRadius = this.cornerRadius;
        }
        // Recycled only after all five reads, because a recycled TypedArray must not be read
        // again.
        obtainStyledAttributes.recycle();
    }

    @Override // android.view.ViewGroup
    public void dispatchDraw(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, redirect, false, "434f805bf7228eea1e60ab18f6f64d35", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, redirect, false, "434f805bf7228eea1e60ab18f6f64d35");
            return;
        }
        // Path expects an x and y radius for each corner, in the order top-left, top-right,
        // bottom-right, bottom-left. Repeating each value gives circular corners, so cornerRadius
        // 8 makes every entry 8.
        float[] radii = {this.leftTopRadius, this.leftTopRadius, this.rightTopRadius, this.rightTopRadius, this.rightBottomRadius, this.rightBottomRadius, this.leftBottomRadius, this.leftBottomRadius};
        this.path.reset();
        // Built from the current width and height on every pass, so a resized layout clips
        // correctly.
        this.path.addRoundRect(new RectF(0.0f, 0.0f, getWidth(), getHeight()), radii, Path.Direction.CW);
        // Only the children are clipped here; the layout's own background is drawn before this
        // method and keeps square corners.
        canvas.clipPath(this.path);
        super.dispatchDraw(canvas);
    }
}
