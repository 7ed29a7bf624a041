/*
 * Holds a view's scale, center point and orientation as plain fields so a snapshot can go through
 * Java serialization. PointF does not implement Serializable, so the center is stored as two
 * floats and rebuilt on read.
 */
package com.sankuai.xm.integration.mediapreviewer.subsampling;

import android.graphics.PointF;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Serializable snapshot of an image view's scale, center and orientation.
 */
public class ImageViewState implements Serializable {

    public static ChangeQuickRedirect changeQuickRedirect;
    private float scale;
    private float centerX;
    private float centerY;
    private int orientation;

    /**
     * Copies center.x and center.y at once, so later changes to the passed PointF leave the
     * snapshot unchanged. center must not be null, since its fields are read directly.
     */
    public ImageViewState(final float scale, @NonNull final PointF center, final int orientation) {
        if (PatchProxy.isSupport(new Object[]{new Float(scale), center, new Integer(orientation)}, this, changeQuickRedirect, false, "972c4d0b077a8a162270d89ed303c73b", 6917529027641081856L, new Class[]{float.class, PointF.class, int.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Float(scale), center, new Integer(orientation)}, this, changeQuickRedirect, false, "972c4d0b077a8a162270d89ed303c73b", new Class[]{float.class, PointF.class, int.class}, void.class);
            return;
        }
        this.scale = scale;
        this.centerX = center.x;
        this.centerY = center.y;
        this.orientation = orientation;
    }

    public float getScale() {
        return scale;
    }

    @NonNull
    public PointF getCenter() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "72bb06f8aca9024fe2a44538f9478554", 6917529027641081856L, new Class[0], PointF.class)) {
            return (PointF) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "72bb06f8aca9024fe2a44538f9478554", new Class[0], PointF.class);
        }
        // Builds a fresh PointF on each call, so callers may change it without touching the stored
        // center.
        return new PointF(centerX, centerY);
    }

    public int getOrientation() {
        return orientation;
    }

}
