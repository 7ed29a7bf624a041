/*
 * Draws an image view whose content is clipped to a rounded rectangle. init reads the corner
 * radius from the CommonMessageList styleable, puts the view on a hardware layer and builds a
 * paint in DST_IN mode. onLayout builds the RoundRectShape once and resizes it to the current size
 * on every layout, and onDraw draws the image and then paints the shape over it, which keeps image
 * pixels only inside the shape.
 */
package com.dianping.parrot.kit.widget;

import com.dianping.parrot.kit.R;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.drawable.shapes.RoundRectShape;
import android.graphics.drawable.shapes.Shape;
import android.support.annotation.Nullable;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class ShapeImageView extends AppCompatImageView {
    public static ChangeQuickRedirect changeQuickRedirect;
    private Paint mPaint;
    private float mRadius;
    private Shape mShape;

    public ShapeImageView(Context context) {
        super(context);
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "afcbbb235db6eea432850bd030d29357", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "afcbbb235db6eea432850bd030d29357");
        } else {
            init(null);
        }
    }

    public ShapeImageView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ad98dc5af1a41631ad467c4767aa7c12", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "ad98dc5af1a41631ad467c4767aa7c12");
        } else {
            // init runs in every constructor and reads the radius only when an AttributeSet is given.
            init(attrs);
        }
    }

    public ShapeImageView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e7b55f32f6f61c28d020a47528a5f1e9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "e7b55f32f6f61c28d020a47528a5f1e9");
        } else {
            init(attrs);
        }
    }

    /**
     * Shared setup for all three constructors; without an AttributeSet mRadius stays 0, giving
     * square corners.
     */
    private void init(AttributeSet attrs) {
        if (PatchProxy.isSupport(new Object[]{attrs}, this, changeQuickRedirect, false, "507b255b71c888546e1e6b65d6f275a3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{attrs}, this, changeQuickRedirect, false, "507b255b71c888546e1e6b65d6f275a3");
            return;
        }
        // The hardware layer gives the view its own offscreen buffer, so DST_IN combines only with
        // this view's pixels instead of with whatever was drawn behind it.
        setLayerType(LAYER_TYPE_HARDWARE, null);
        if (attrs != null) {
            TypedArray typedArray = getContext().obtainStyledAttributes(attrs, R.styleable.CommonMessageList);
            // Read as a dimension, so a dp value in XML arrives already converted to pixels; 0 is
            // used when the attribute is missing.
            mRadius = typedArray.getDimension(R.styleable.CommonMessageList_videomessage_radius, 0);
            typedArray.recycle();
        }
        mPaint = new Paint();
        mPaint.setAntiAlias(true);
        mPaint.setFilterBitmap(true);
        mPaint.setColor(0xFF000000);
        // DST_IN keeps destination pixels only where this paint draws and scales them by its
        // alpha; the opaque black colour keeps them at full strength inside the shape and drops
        // everything outside.
        mPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{changed ? (byte) 1 : (byte) 0, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "61e282347763f3a2c5a5aa6effa9899e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : (byte) 0, new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "61e282347763f3a2c5a5aa6effa9899e");
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The shape is made on the first layout only; its eight values are the x and y radii of
        // the four corners, all equal to mRadius, so a radius of 8 gives {8,8,8,8,8,8,8,8}.
        if (mShape == null) {
            float[] outerR = new float[8];
            Arrays.fill(outerR, mRadius);
            mShape = new RoundRectShape(outerR, null, null);
        }
        // Resized on every layout so the mask follows size changes; for a 100 by 60 view the shape
        // spans 100 by 60 with 8-pixel corners.
        mShape.resize(getWidth(), getHeight());
    }

    @Override
    public void onDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "7492e5825d40014bb073807c13434395", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "7492e5825d40014bb073807c13434395");
            return;
        }
        // The save count is recorded before saving so restoreToCount unwinds this save and any
        // left by the superclass draw.
        int count = canvas.getSaveCount();
        canvas.save();
        super.onDraw(canvas);
        // Before the first layout there is no shape yet, and the image is drawn unclipped.
        if (mShape != null) {
            mShape.draw(canvas, mPaint);
        }
        canvas.restoreToCount(count);
    }
}
