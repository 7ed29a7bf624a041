package com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager.keyframes;

import android.graphics.PointF;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

/**
 * This class holds information about points in the path: the vertical and horizontal
 * position and direction of motion on the path
 */
public class PosTan extends PointF {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Index of this point in the sampled array
     */
    public int index;
    /**
     * In case it's needed to hold length of the full path
     */
    public float length;
    /**
     * Angle of the direction of motion
     */
    private float angle;

    /**
     * Leaves x, y, angle, index and length at 0. PathSampler fills the position and angle later
     * through setPositionAndAngle.
     */
    public PosTan() {
    }

    public PosTan(int index, float x, float y, float angle) {
        super(x, y);
        Object[] objArr = {new Integer(index), new Float(x), new Float(y), new Float(angle)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "cd9f30ec2f0d56c4bc9e0592ed52e09d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "cd9f30ec2f0d56c4bc9e0592ed52e09d");
            return;
        }
        this.angle = angle;
        this.index = index;
    }

    /**
     * Takes position and angle from copy but index and length from the arguments, so the result
     * can be kept while the original is reused.
     */
    public PosTan(PosTan copy, int index, float length) {
        this(index, copy.x, copy.y, copy.angle);
        Object[] objArr = {copy, new Integer(index), new Float(length)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5a60b20478fcf9c24d81c162b4c51705", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5a60b20478fcf9c24d81c162b4c51705");
        } else {
            this.length = length;
        }
    }

    /**
     * Leaves index and length unchanged, so a reused instance keeps whatever values those fields
     * held before.
     */
    public void setPositionAndAngle(float x, float y, float angle) {
        this.x = x;
        this.y = y;
        this.angle = angle;
    }

    /**
     * Get angle of the tangent to curve at this point in degrees.
     *
     * @return in degrees
     */
    public float getAngle() {
        return angle;
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "395eb8c43988727812e1386df7a5ae41", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "395eb8c43988727812e1386df7a5ae41");
        }
        // Uses the default locale, so the decimal separator can differ between devices.
        return String.format(Locale.getDefault(), "x: %f\ty: %f\tangle: %f", Float.valueOf(x), Float.valueOf(y), Float.valueOf(angle));
    }

    @Override
    public boolean equals(Object o) {
        Object[] objArr = {o};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "bd79f975ac879cc4c23f8e99dc4e483a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "bd79f975ac879cc4c23f8e99dc4e483a")).booleanValue();
        }
        // Two PosTan objects are equal when their index matches, whatever their position or angle.
        // Null and non-PosTan arguments are never equal.
        return (!(o == null || !(o instanceof PosTan)) ? this.index != ((PosTan) o).index : this != o) == false;
    }
}
