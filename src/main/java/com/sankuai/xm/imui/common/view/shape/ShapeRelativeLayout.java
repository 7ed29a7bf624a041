/*
 * Gives a RelativeLayout a shape drawn by a ShapeLayer that it owns. Layout passes send the view's
 * new bounds to the layer, and each draw pass wraps the children between the layer's beginDraw and
 * endDraw calls. The shape is held by the layer alone: getShape and setShape pass straight through
 * to it. Every method first checks PatchProxy, and if a replacement is reported it hands the call
 * off and skips its own body.
 */
package com.sankuai.xm.imui.common.view.shape;

import android.content.Context;
import android.graphics.Canvas;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.sankuai.xm.chatkit.widget.shape.Shape2;
import com.sankuai.xm.chatkit.widget.shape.ShapeHost;
import com.sankuai.xm.chatkit.widget.shape.ShapeLayer;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * RelativeLayout that lets a ShapeLayer paint its shape beneath and over the children; the shape
 * is read and set through that layer.
 */
public class ShapeRelativeLayout extends RelativeLayout implements ShapeHost {
    /**
     * Passed to every PatchProxy check in this class; whether isSupport reports a redirect for a
     * given method key depends on what this field holds.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Assigned only in the three-argument constructor, after its patch check; the two-argument
     * constructor reaches it through this(...).
     */
    private ShapeLayer shapeDrawer;

    public ShapeRelativeLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // When PatchProxy reports a redirect, the boxed arguments go to accessDispatch and the
        // return skips creating the layer.
        if (PatchProxy.isSupport(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1ebc1ee1a2d31773875615ed05d408e4", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs, new Integer(defStyleAttr)}, this, changeQuickRedirect, false, "1ebc1ee1a2d31773875615ed05d408e4", new Class[]{Context.class, AttributeSet.class, Integer.TYPE}, Void.TYPE);
            return;
        }
        this.shapeDrawer = new ShapeLayer();
    }

    public ShapeRelativeLayout(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
        // The delegation to the three-argument constructor has already run, so this check comes
        // after the layer is set up; nothing follows it, so no return is needed.
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3c4517a6f2f0c06bc11cbe460cdc823d", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "3c4517a6f2f0c06bc11cbe460cdc823d", new Class[]{Context.class, AttributeSet.class}, Void.TYPE);
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        // The boolean is boxed as a Byte, 1 for true and 0 for false, to match the Boolean.TYPE
        // signature given to PatchProxy.
        if (PatchProxy.isSupport(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "d5be69ff4a6cf4018202f704daef9b29", 6917529027641081856L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(changed ? (byte) 1 : (byte) 0), new Integer(left), new Integer(top), new Integer(right), new Integer(bottom)}, this, changeQuickRedirect, false, "d5be69ff4a6cf4018202f704daef9b29", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
            return;
        }
        super.onLayout(changed, left, top, right, bottom);
        // The layer gets new bounds only when the frame changed, so a relayout with the same left,
        // top, right and bottom leaves it untouched.
        if (changed) {
            this.shapeDrawer.layout(left, top, right, bottom);
        }
    }

    public Shape2 getShape() {
        // Unless redirected, this returns whatever shape the layer currently holds.
        return PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36df6a37be4da5e22d769e3be61f7346", 6917529027641081856L, new Class[0], Shape2.class) ? (Shape2) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36df6a37be4da5e22d769e3be61f7346", new Class[0], Shape2.class) : this.shapeDrawer.getShape();
    }

    @Override
    public void setShape(Shape2 shape) {
        if (PatchProxy.isSupport(new Object[]{shape}, this, changeQuickRedirect, false, "8157148bebcdeb017b3b2f6777bd2d3f", 6917529027641081856L, new Class[]{Shape2.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{shape}, this, changeQuickRedirect, false, "8157148bebcdeb017b3b2f6777bd2d3f", new Class[]{Shape2.class}, Void.TYPE);
            return;
        }
        // The shape is stored only in the layer; this view keeps no copy.
        this.shapeDrawer.setShape(shape);
    }

    @Override
    public void dispatchDraw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "906a9e4ccc4bfaab2939045c70710614", 6917529027641081856L, new Class[]{Canvas.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "906a9e4ccc4bfaab2939045c70710614", new Class[]{Canvas.class}, Void.TYPE);
            return;
        }
        // The children are drawn between the layer's begin and end calls on the same canvas, so
        // the layer paints both before and after every child in this pass.
        this.shapeDrawer.beginDraw(canvas);
        super.dispatchDraw(canvas);
        this.shapeDrawer.endDraw(canvas);
    }
}
