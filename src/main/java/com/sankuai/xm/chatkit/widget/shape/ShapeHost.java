/*
 * Implemented by views that take a Shape2 as their drawn outline.
 */
package com.sankuai.xm.chatkit.widget.shape;

public interface ShapeHost {
    void setShape(Shape2 shape);
}
