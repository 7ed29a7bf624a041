/*
 * Draws a 180-degree arc in its bounds and, while startRotation(true) is in force, turns it once
 * every 800ms. A repeating animator drives the turning, and each of its updates redraws the
 * drawable. startRotation(false) and recycle both stop and drop the animator, and the arc then
 * stays at its last angle.
 */
package com.meituan.android.yoda.widget.drawable;

import android.animation.ValueAnimator;
import android.graphics.Canvas;
import android.graphics.ColorFilter;
import android.graphics.Paint;
import android.graphics.PixelFormat;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.view.animation.LinearInterpolator;

import com.meituan.android.yoda.interfaces.IFinalizer;
import com.meituan.android.yoda.util.Utils;

/**
 * The refresh mark: a half circle that turns while a refresh is running.
 */
public class HalfCircleDrawable extends Drawable implements IFinalizer {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF mOval = new RectF();
    private ValueAnimator mAnimator;
    private float mRotation;

    public HalfCircleDrawable() {
        mPaint.setStyle(Paint.Style.STROKE);
        mPaint.setStrokeWidth(Utils.dp2px(1.5f));
    }

    public HalfCircleDrawable color(int color) {
        mPaint.setColor(color);
        return this;
    }

    public void startRotation(boolean start) {
        if (!start) {
            recycle();
            return;
        }
        // Only the first start builds the animator; another startRotation(true) while it spins
        // changes nothing.
        if (mAnimator == null) {
            mAnimator = ValueAnimator.ofFloat(0, 360);
            mAnimator.setDuration(800);
            mAnimator.setRepeatCount(ValueAnimator.INFINITE);
            mAnimator.setInterpolator(new LinearInterpolator());
            mAnimator.addUpdateListener(animation -> {
                // The angle runs linearly from 0 to 360 and becomes the arc's start angle;
                // invalidateSelf asks the host to redraw.
                mRotation = (float) animation.getAnimatedValue();
                invalidateSelf();
            });
            mAnimator.start();
        }
    }

    @Override
    public void recycle() {
        if (mAnimator != null) {
            mAnimator.cancel();
            mAnimator = null;
        }
    }

    @Override
    public void draw(Canvas canvas) {
        // The oval is shrunk by the full stroke width so that the stroke, centred on the arc, is
        // not cut off at the edges of the bounds.
        float inset = mPaint.getStrokeWidth();
        mOval.set(getBounds());
        mOval.inset(inset, inset);
        canvas.drawArc(mOval, mRotation, 180, false, mPaint);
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
