/*
 * Image view that clips its drawing to a rectangle with rounded top corners and square bottom
 * corners. Each constructor fills the radius array and calls init, which allocates the reusable
 * path and rectangle. onDraw then rebuilds the clip from the current size before letting the image
 * view draw. Every method first asks PatchProxy whether a hotfix patch covers it; if one does, the
 * call is handed over and the method's own body is skipped.
 */
package com.dianping.communication.view;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.graphics.RectF;
import android.support.v7.widget.AppCompatImageView;
import android.util.AttributeSet;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class RadiusImageView extends AppCompatImageView{

    // Hotfix redirect used by Robust patches
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Eight radii as four (x, y) pairs in Path.addRoundRect order: top-left, top-right,
     * bottom-right, bottom-left.
     */
    private float[] radii;
    public Path path;
    public RectF rect;

    public RadiusImageView(Context context) {
        super(context);
        Object[] args = {context};
        ChangeQuickRedirect changeQuickRedirect = RadiusImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "d55ac5001cc129c74e89f17c85f7910f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "d55ac5001cc129c74e89f17c85f7910f");
            return;
        }
        // 20 on both axes of the two top corners and 0 on the bottom two, so only the top is
        // rounded; the values are canvas pixels.
        radii = new float[]{20,20,20,20,0,0,0,0};
        // init must run before the first onDraw, which uses path and rect without null checks.
        init();
    }

    public RadiusImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
        Object[] args = {context, attrs};
        ChangeQuickRedirect changeQuickRedirect = RadiusImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "b6adb67446650f12fea016e3bb60be83", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "b6adb67446650f12fea016e3bb60be83");
            return;
        }
        radii = new float[]{20,20,20,20,0,0,0,0};
        init();
    }

    public RadiusImageView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        Object[] args = {context, attrs, new Integer(defStyleAttr)};
        ChangeQuickRedirect changeQuickRedirect = RadiusImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "8a21c231d65b2a2af2da7ae5303327d2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "8a21c231d65b2a2af2da7ae5303327d2");
            return;
        }
        radii = new float[]{20,20,20,20,0,0,0,0};
        init();
    }

    public void init()
    {
        Object[] args = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = RadiusImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "2114599af773cea6608734d4665c12c3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "2114599af773cea6608734d4665c12c3");
            return;
        }
        // Allocated once and reused by every onDraw, so drawing creates no new objects.
        path = new Path();
        rect = new RectF();
    }

    @Override
    public void onDraw(Canvas canvas) {
        Object[] args = {canvas};
        ChangeQuickRedirect changeQuickRedirect = RadiusImageView.changeQuickRedirect;
        if (PatchProxy.isSupport(args, this, changeQuickRedirect, false, "15f2e2a909c540b477372a9d7136a984", 4611686018427387904L)) {
            PatchProxy.accessDispatch(args, this, changeQuickRedirect, false, "15f2e2a909c540b477372a9d7136a984");
            return;
        }
        /**
         * 本例用的是Path做的剪切
         */
        rect.right = getWidth();
        // The rect is refreshed from the current size on each draw, so a resize is picked up; for
        // example, a 200x120 view clips to (0,0)-(200,120) with 20px top corners.
        rect.bottom = getHeight();
        rect.left = 0;
        rect.top = 0;

        // Without reset, each draw would append another round rect to the same path.
        path.reset();
        path.addRoundRect(rect, radii, Path.Direction.CW);

        // The clip must be set before super.onDraw so the image is painted only inside the rounded
        // shape.
        canvas.clipPath(path);
        super.onDraw(canvas);
    }
}
