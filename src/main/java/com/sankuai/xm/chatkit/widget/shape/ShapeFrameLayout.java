/*
 * FrameLayout whose children are drawn clipped to a Shape2 through a ShapeLayer. The layer
 * rebuilds the shape's path when the layout changes, and it wraps child drawing inside
 * dispatchDraw. A shape must be set before the first layout or draw, because the layer uses it
 * directly.
 */
package com.sankuai.xm.chatkit.widget.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.FrameLayout;

//用户扩展，可以设置自定义形状
//通过setShape(Shape2)设置自定义形状.
public class ShapeFrameLayout extends FrameLayout implements ShapeHost {


    private ShapeLayer layer;

    public ShapeFrameLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        layer = new ShapeLayer();
    }

    public ShapeFrameLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ShapeFrameLayout(Context context) {
        this(context, null);
    }


    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        super.onLayout(changed, left, top, right, bottom);
        // Only rebuilt when size or position changed; the layer turns the edges into a size with
        // origin 0,0.
        if (changed) {
            layer.layout(left, top, right, bottom);
        }
    }

    public Shape2 getShape() {
        return layer.getShape();
    }

    @Override
    public void setShape(Shape2 shape) {
        // A newly set shape gets its path only at the next layout that reports a change.
        layer.setShape(shape);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        // The fill is drawn first, then the children are drawn into the layer's offscreen buffer,
        // then the stroke is drawn over them.
        layer.beginDraw(canvas);
        super.dispatchDraw(canvas);
        layer.endDraw(canvas);
    }

}
