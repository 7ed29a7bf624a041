/*
 * Clips the picture to a mask: the drawable is drawn into an offscreen layer, and the mask from
 * getBitmap is drawn over it with DST_IN. The mask is fetched on the first draw and kept until the
 * size changes.
 */
package com.dianping.parrot.kit.widget;

import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * An image view whose picture shows only where the mask from getBitmap is opaque (a circle, for
 * CircleImageView).
 */
public abstract class BaseImageView extends ImageView {

    private final Paint maskPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private Bitmap mask;

    {
        // DST_IN keeps what is already in the layer, scaled by the mask's alpha, so the mask's own
        // colours never show.
        maskPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.DST_IN));
    }

    public BaseImageView(Context context) {
        super(context);
    }

    public BaseImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public BaseImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    /**
     * The mask, at the view's current size; asked once per size.
     */
    public abstract Bitmap getBitmap();

    @Override
    protected void onSizeChanged(int w, int h, int oldw, int oldh) {
        super.onSizeChanged(w, h, oldw, oldh);
        // Makes the next onDraw call getBitmap again, so the mask matches the new size.
        mask = null;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // With no size or no drawable the plain draw runs, with no layer and no call to getBitmap.
        if (getWidth() <= 0 || getHeight() <= 0 || getDrawable() == null) {
            super.onDraw(canvas);
            return;
        }
        // The layer keeps DST_IN to this view's picture, so the mask cannot erase what lies behind
        // the view.
        int layer = canvas.saveLayer(0, 0, getWidth(), getHeight(), null, Canvas.ALL_SAVE_FLAG);
        super.onDraw(canvas);
        if (mask == null) {
            mask = getBitmap();
        }
        canvas.drawBitmap(mask, 0, 0, maskPaint);
        canvas.restoreToCount(layer);
    }
}
