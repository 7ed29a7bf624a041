/*
 * Draws text vertically centered on a given y: the constructor turns y into a baseline once from
 * the paint's font metrics, and each drawText call reuses that baseline.
 */
package com.meituan.android.yoda.util;

import android.graphics.Canvas;
import android.graphics.Paint;

/**
 * 类似系统的{@link Canvas#drawText(String, float, float, Paint)},提供了除传入y坐标,还可以选择文字垂直居中显示的方式
 */
public class MidDrawPainter {

    private Paint mTextPaint;
    private float y;

    public MidDrawPainter(Paint textPaint, float y) {
        this(textPaint, y, false);
    }

    public MidDrawPainter(Paint textPaint, float y, boolean isCenterByAscent) {
        this.mTextPaint = textPaint;
        Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
        this.y = y;
        if (isCenterByAscent) {
            this.y = this.y + (-fontMetrics.ascent / 2);
        } else {
            // Ascent is negative, so with ascent -20 and descent 6 the offset is 13-6=7, which
            // puts the baseline at y+7 and the text box from y-13 to y+13.
            this.y = this.y + ((-fontMetrics.ascent + fontMetrics.descent) / 2 - fontMetrics.descent);
        }
    }

    public void drawText(String text, float x, Canvas canvas) {
        canvas.drawText(text, x, y, mTextPaint);
    }
}
