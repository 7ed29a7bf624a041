/*
 * Draws progress as a ring: a translucent full circle, then a white arc from twelve o'clock
 * clockwise, with the sweep proportional to progress over MAX. setProgress clamps the value and
 * requests a redraw.
 */
package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.view.View;

/**
 * A round progress indicator: a light ring with the done part drawn over it as an arc from the
 * top, clockwise.
 */
public class RoundProgressBar extends View {

    private static final int MAX = 100;
    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF oval = new RectF();
    private int progress;

    public RoundProgressBar(Context context) {
        this(context, null);
    }

    public RoundProgressBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setStyle(Paint.Style.STROKE);
        // The stroke is 4 dp, scaled to pixels by the display density.
        paint.setStrokeWidth(4 * context.getResources().getDisplayMetrics().density);
    }

    public int getMax() {
        return MAX;
    }

    /** Kept within 0..MAX. */
    public void setProgress(int progress) {
        // Out-of-range values are clamped: 150 becomes 100 and -5 becomes 0.
        this.progress = Math.max(0, Math.min(progress, MAX));
        invalidate();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Inset by half the stroke so the stroke's outer edge stays inside the view bounds.
        float inset = paint.getStrokeWidth() / 2;
        oval.set(inset, inset, getWidth() - inset, getHeight() - inset);
        // Translucent white for the track.
        paint.setColor(0x66FFFFFF);
        canvas.drawOval(oval, paint);
        paint.setColor(Color.WHITE);
        // -90 degrees is twelve o'clock. Progress 25 sweeps 360 * 25 / 100 = 90 degrees, a quarter
        // turn.
        canvas.drawArc(oval, -90, 360f * progress / MAX, false, paint);
    }
}
