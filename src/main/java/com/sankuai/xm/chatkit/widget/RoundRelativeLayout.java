/*
 * RelativeLayout that clips itself and its children to a rounded rectangle. The constructor sets
 * up two paints and a default corner radius converted from dp; onLayout sizes the clip rectangle
 * to the view; draw paints a white rounded mask into one layer and then draws the children into a
 * second layer composited with SRC_IN, so only pixels over the mask remain. setRectRadius changes
 * the corner radius and triggers a redraw.
 */
package com.sankuai.xm.chatkit.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.PorterDuff;
import android.graphics.PorterDuffXfermode;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.RelativeLayout;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.imui.common.util.DisplayUtils;

public class RoundRelativeLayout extends RelativeLayout {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Pixel radius used for both corner axes of the rounded mask.
     */
    private float radius;
    /**
     * Set to the view's full bounds in onLayout; draw reads it, so before the first layout it is
     * empty and nothing is visible.
     */
    private RectF rect;
    private Paint paint;
    /**
     * Paints the opaque rounded shape that acts as the mask.
     */
    private Paint maskPaint;
    private Context context;

    public RoundRelativeLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (PatchProxy.isSupport(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f0b9ed38beedec54c9ce760fbda4e5f8", 6917529027641081856L, new Class[]{Context.class, AttributeSet.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{context, attrs}, this, changeQuickRedirect, false, "f0b9ed38beedec54c9ce760fbda4e5f8", new Class[]{Context.class, AttributeSet.class}, void.class);
        } else {
            // Everything below runs only when no patch takes over the constructor, so a patched
            // constructor leaves these fields null.
            this.rect = new RectF();
            this.paint = new Paint();
            this.maskPaint = new Paint();
            this.radius = 10.0F;
            this.context = context;
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "36f83a4de9335a3e62ffaea5d854ccda", 6917529027641081856L, new Class[0], void.class)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "36f83a4de9335a3e62ffaea5d854ccda", new Class[0], void.class);
            } else {
                this.paint.setAntiAlias(true);
                // SRC_IN keeps the layer's pixels only where the mask below is opaque, which cuts
                // the corners away.
                this.paint.setXfermode(new PorterDuffXfermode(PorterDuff.Mode.SRC_IN));
                this.maskPaint.setAntiAlias(true);
                // The int -1 is opaque white in ARGB, so the mask is fully opaque inside the
                // rounded rectangle.
                this.maskPaint.setColor(-1);
                // Default 10 dp becomes pixels for this display, for example 30 px at a density of
                // 3.
                this.radius = DisplayUtils.dp2px(this.context, this.radius);
            }
        }
    }

    /**
     * Unlike the constructor default, this value is used directly as pixels and is not converted
     * from dp.
     */
    public void setRectRadius(float radius) {
        if (PatchProxy.isSupport(new Object[]{radius}, this, changeQuickRedirect, false, "f432424a4ae9b8bc3249aa2465879beb", 6917529027641081856L, new Class[]{Float.TYPE}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{radius}, this, changeQuickRedirect, false, "f432424a4ae9b8bc3249aa2465879beb", new Class[]{Float.TYPE}, void.class);
        } else {
            this.radius = radius;
            // Forces a redraw so the new radius shows without waiting for a layout pass.
            this.invalidate();
        }
    }

    @Override
    public void onLayout(boolean changed, int left, int top, int right, int bottom) {
        if (PatchProxy.isSupport(new Object[]{changed ? (byte) 1 : 0, left, top, right, bottom}, this, changeQuickRedirect, false, "30d61bcc07860952cf1f11934e744654", 6917529027641081856L, new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{changed ? (byte) 1 : 0, left, top, right, bottom}, this, changeQuickRedirect, false, "30d61bcc07860952cf1f11934e744654", new Class[]{Boolean.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE, Integer.TYPE}, Void.TYPE);
        } else {
            super.onLayout(changed, left, top, right, bottom);
            int w = this.getWidth();
            int h = this.getHeight();
            // Uses the size after super.onLayout, with local coordinates from 0, so the mask
            // covers exactly the view.
            this.rect.set(0.0F, 0.0F, (float) w, (float) h);
        }
    }

    @Override
    public void draw(Canvas canvas) {
        if (PatchProxy.isSupport(new Object[]{canvas}, this, changeQuickRedirect, false, "11f4ed295f610a440f9b51dd0773eca4", 6917529027641081856L, new Class[]{Canvas.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{canvas}, this, changeQuickRedirect, false, "11f4ed295f610a440f9b51dd0773eca4", new Class[]{Canvas.class}, void.class);
        } else {
            // First layer holds the rounded mask that the children are composited onto.
            canvas.saveLayer(this.rect, this.maskPaint, 31);
            canvas.drawRoundRect(this.rect, this.radius, this.radius, this.maskPaint);
            // Second layer collects the normal drawing, blended through the SRC_IN paint when
            // restored.
            canvas.saveLayer(this.rect, this.paint, 31);
            super.draw(canvas);
            // Restoring composites the children layer onto the mask layer, producing the rounded
            // result.
            canvas.restore();
        }
    }
}
