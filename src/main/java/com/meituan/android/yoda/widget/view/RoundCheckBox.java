/*
 * Draws one circle centred in the view: a grey 1dp ring when unchecked, or a disc filled in the
 * checked colour when checked. Both setters redraw the view and return it for chaining.
 */
package com.meituan.android.yoda.widget.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.View;

import com.meituan.android.yoda.util.Utils;

/**
 * A round check mark of a list row: a ring, filled in the checked colour when checked.
 */
public class RoundCheckBox extends View {

    private final Paint mPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private boolean mChecked;
    /**
     * Black until setCheckedColor is called.
     */
    private int mCheckedColor = Color.BLACK;

    public RoundCheckBox(Context context) {
        super(context);
    }

    public RoundCheckBox(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public RoundCheckBox setChecked(boolean checked) {
        mChecked = checked;
        invalidate();
        return this;
    }

    public RoundCheckBox setCheckedColor(int color) {
        mCheckedColor = color;
        invalidate();
        return this;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float stroke = Utils.dp2px(1);
        // Half the smaller side less the stroke keeps the ring inside the view: 24×24px at density
        // 2 gives stroke 2 and radius 10.
        float radius = Math.min(getWidth(), getHeight()) / 2f - stroke;
        mPaint.setColor(mChecked ? mCheckedColor : Color.GRAY);
        mPaint.setStyle(mChecked ? Paint.Style.FILL : Paint.Style.STROKE);
        mPaint.setStrokeWidth(stroke);
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, radius, mPaint);
    }
}
