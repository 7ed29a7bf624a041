/*
 * Draws a round selection mark at a fixed size. setChecked stores the state and asks for a redraw.
 * onDraw fills the disc when the mark is checked and then always strokes the white ring.
 * setCheckEnabled both disables the view and halves its opacity.
 */
package com.dianping.parrot.kit.album.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

/**
 * The round check mark on an album cell: a white ring when not picked, a filled green disc when
 * picked, half transparent when disabled.
 */
public class CheckView extends View {

    private static final int SIZE_DP = 24;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean checked;

    public CheckView(Context context) {
        this(context, null);
    }

    public CheckView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public void setChecked(boolean checked) {
        this.checked = checked;
        invalidate();
    }

    public void setCheckEnabled(boolean enabled) {
        setEnabled(enabled);
        setAlpha(enabled ? 1f : 0.5f);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Ignores the parent's measure specs: always 24dp, truncated to pixels, so 72px at density
        // 3.
        int size = (int) (SIZE_DP * getResources().getDisplayMetrics().density);
        setMeasuredDimension(size, size);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // The radius is half the shorter side and the center is (radius, radius). At 72px that
        // gives radius 36 and a stroke of 6.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        float stroke = radius / 6f;
        if (checked) {
            paint.setStyle(Paint.Style.FILL);
            paint.setColor(Color.parseColor("#2E7D32"));
            // Inset by half the stroke so the ring's outer edge touches the view's edge: 36 − 3 =
            // 33.
            canvas.drawCircle(radius, radius, radius - stroke / 2, paint);
        }
        // Drawn after the fill so the ring stays on top in both states.
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(stroke);
        paint.setColor(Color.WHITE);
        canvas.drawCircle(radius, radius, radius - stroke / 2, paint);
    }
}
