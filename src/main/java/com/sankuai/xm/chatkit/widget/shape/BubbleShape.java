/*
 * Builds a speech-bubble outline: a rounded rectangle with a pointer sticking 14 pixels out of its
 * right edge, held in one Path that is both filled and stroked. updatePath rebuilds that path from
 * the bounds, so it must run before drawFill or drawStroke. Changes to radius, arrowPosition or
 * mirrored only show after the next updatePath. When mirrored, the finished path is flipped
 * horizontally so the pointer sits on the left.
 */
package com.sankuai.xm.chatkit.widget.shape;

import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.RectF;

public class BubbleShape extends Shape2 {

    /**
     * Corner radius in pixels; each corner arc sits in a square of side radius * 2.
     */
    public float radius = 17;

    //箭头到上侧距离
    public int arrowPosition = 40;

    /**
     * When true, updatePath flips the finished path about its vertical centre line.
     */
    public boolean mirrored = false;

    public static class ShapeStyle {
        public float strokeWidth = 0;
        public int strokeColor = 0;
        public float radius = 0;
        public int arrowPosition = 40;
    }

    /**
     * The stroke paint changes at once, but radius and arrowPosition only affect the outline on
     * the next updatePath; the fill colour is left unchanged.
     */
    public void applyStyle(ShapeStyle style) {
        radius = style.radius;
        strokePaint.setColor(style.strokeColor);
        strokePaint.setStrokeWidth(style.strokeWidth);
        arrowPosition = style.arrowPosition;
    }

    public void setMirrored(boolean mirrored) {
        this.mirrored = mirrored;
    }

    public Path path;
    public Paint fillPaint;
    public Paint strokePaint;

    public BubbleShape() {
        path = new Path();

        fillPaint = new Paint();
        fillPaint.setAntiAlias(true);
        fillPaint.setColor(Color.WHITE);
        fillPaint.setStyle(Paint.Style.FILL);

        strokePaint = new Paint();
        strokePaint.setAntiAlias(true);
        // Semi-transparent grey (alpha 0xaa) unless a style overrides it.
        strokePaint.setColor(0xaa888888);
        strokePaint.setStrokeWidth(1);
        strokePaint.setStyle(Paint.Style.STROKE);
    }

    @Override
    public void drawFill(Canvas canvas) {
        canvas.drawPath(path, fillPaint);
    }

    @Override
    public void drawStroke(Canvas canvas) {
        canvas.drawPath(path, strokePaint);
    }

    @Override
    public void updatePath(RectF bounds) {
        // Cleared so each layout builds the outline from scratch instead of appending to the old
        // one.
        path.reset();

        float width = bounds.width();
        float height = bounds.height();

        //左上角
        path.moveTo(0, radius);
        // Quarter arc sweeping 90 degrees from 180 to 270, going from (0, radius) to (radius, 0).
        path.arcTo(new RectF(0, 0, radius * 2, radius * 2), 180, 90);

        //顶部

        if (arrowPosition == 0) {
            path.lineTo(width - 14, 0);
            float left = width - 14;
            float rt = 0;
            float right = width - 14;
            float bottom = 0;
            path.arcTo(new RectF(left, rt, right, bottom), -90, 90);
        } else {
            // Rounded top-right corner whose right side is at width - 14, leaving a 14-pixel strip
            // for the pointer.
            path.lineTo(width - radius - 14, 0);
            path.arcTo(new RectF(width - radius * 2 - 14, 0, width - 14, radius * 2), -90, 90);
        }

        //右边
        path.lineTo(width - 14, arrowPosition);
        // The pointer goes from the body edge out to the full width, down 1 pixel, then back to
        // the body edge 17 pixels lower. For width 200 and arrowPosition 40, it runs (186,40) to
        // (200,40) to (200,41) to (186,57).
        path.lineTo(width, arrowPosition);
        path.lineTo(width, arrowPosition + 1);
        path.lineTo(width - 14, arrowPosition + 17);
        path.lineTo(width - 14, height - radius);
        path.arcTo(new RectF(width - radius * 2 - 14, height - radius * 2, width - 14, height), 0, 90);

        //底边
        path.lineTo(radius, height);
        // Bottom-left arc ending at (0, height - radius); close() then draws the left edge back up
        // to the start point.
        path.arcTo(new RectF(0, height - radius * 2, radius * 2, height), 90, 90);

        //左边
        path.close();

        if (mirrored) {
            Matrix matrix = new Matrix();
            // Scaling x by -1 around width / 2 maps x to width - x. For width 200, the tip at 200
            // moves to 0 and the body edge at 186 moves to 14.
            matrix.postScale(-1, 1, width / 2, 0);
            path.transform(matrix);
        }
    }
}
