/*
 * Shape contract: updatePath receives local bounds, then drawFill and drawStroke paint the
 * background and outline.
 */
package com.sankuai.xm.chatkit.widget.shape;

import android.graphics.Canvas;
import android.graphics.RectF;

public abstract class Shape2 {

    //填充控件背景
    public abstract void drawFill(Canvas canvas);

    //绘制描边
    public abstract void drawStroke(Canvas canvas);

    public abstract void updatePath(RectF bounds);

}
