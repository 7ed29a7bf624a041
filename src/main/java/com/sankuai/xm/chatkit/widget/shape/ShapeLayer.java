/*
 * Holds one shape with its local bounds and brackets a view's child drawing. beginDraw paints the
 * fill and opens an offscreen layer. endDraw composites that layer and strokes the outline on top.
 */
package com.sankuai.xm.chatkit.widget.shape;

import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.support.annotation.NonNull;

public class ShapeLayer {

    private RectF bounds;
    private Paint layerPaint;

    private Shape2 shape;

    public ShapeLayer() {
        bounds = new RectF();
        layerPaint = new Paint();
        layerPaint.setAntiAlias(true);
        // On restore, SRC_ATOP keeps child pixels only where the fill already drew, which clips
        // the children to the shape.
        layerPaint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_ATOP));
    }

    public Shape2 getShape() {
        return shape;
    }

    public void setShape(@NonNull Shape2 shape) {
        this.shape = shape;
    }

    public void layout(int l, int t, int r, int b) {
        // The origin is 0,0 because dispatchDraw's canvas uses view-local coordinates.
        bounds.set(0, 0, r - l, b - t);
        shape.updatePath(bounds);
    }


    public void beginDraw(Canvas canvas) {
        shape.drawFill(canvas);
        canvas.saveLayer(bounds, layerPaint, Canvas.ALL_SAVE_FLAG);
    }

    public void endDraw(Canvas canvas) {
        // Composites the children through layerPaint before the outline is stroked above them.
        canvas.restore();
        shape.drawStroke(canvas);
    }
}
