/*
 * Draws an open chevron, two round-capped strokes meeting at a tip, centred in the drawable's
 * bounds. Colour, height, stroke width and direction are set through chained calls before drawing,
 * and the path is rebuilt from the current bounds on every draw.
 */
package com.meituan.android.yoda.widget.drawable;

import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PixelFormat;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;

import com.meituan.android.yoda.util.Utils;

/**
 * A chevron drawn in the middle of its bounds: pointing left, or right once reversed.
 */
public class ArrowDrawable extends Drawable {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Path mPath = new Path();
    /**
     * -1 marks a height not set; draw then uses half the bounds' height.
     */
    private float mHeight = -1;
    private boolean mReverse;

    public ArrowDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeCap(Paint.Cap.ROUND);
        mPaint.setStrokeJoin(Paint.Join.ROUND);
        mPaint.setStrokeWidth(Utils.dp2px(1));
    }

    public ArrowDrawable color(int color) {
        mPaint.setColor(color);
        return this;
    }

    /**
     * The chevron's height in dp; by default it fills half the bounds.
     */
    public ArrowDrawable height(float dp) {
        mHeight = Utils.dp2px(dp);
        return this;
    }

    public ArrowDrawable strokeWidth(float dp) {
        mPaint.setStrokeWidth(Utils.dp2px(dp));
        return this;
    }

    public ArrowDrawable reverse() {
        mReverse = true;
        return this;
    }

    @Override
    public void draw(Canvas canvas) {
        Rect bounds = getBounds();
        // Example with 40×40 bounds and no height: height 20, half 10, centre (20, 20); pointing
        // left the tip is at x 15 and the tail at x 25, so the path runs (25, 10) to (15, 20) to
        // (25, 30). The chevron is thus half as wide as it is tall.
        float height = mHeight > 0 ? mHeight : bounds.height() / 2f;
        float half = height / 2f;
        float cx = bounds.exactCenterX();
        float cy = bounds.exactCenterY();
        float tip = mReverse ? cx + half / 2f : cx - half / 2f;
        float tail = mReverse ? cx - half / 2f : cx + half / 2f;
        mPath.reset();
        mPath.moveTo(tail, cy - half);
        mPath.lineTo(tip, cy);
        mPath.lineTo(tail, cy + half);
        canvas.drawPath(mPath, mPaint);
    }

    @Override
    public void setAlpha(int alpha) {
        mPaint.setAlpha(alpha);
    }

    @Override
    public void setColorFilter(ColorFilter colorFilter) {
        mPaint.setColorFilter(colorFilter);
    }

    @Override
    public int getOpacity() {
        return PixelFormat.TRANSLUCENT;
    }
}
