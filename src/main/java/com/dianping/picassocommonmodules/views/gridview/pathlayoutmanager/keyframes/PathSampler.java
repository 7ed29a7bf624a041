package com.dianping.picassocommonmodules.views.gridview.pathlayoutmanager.keyframes;

import android.graphics.Path;
import android.graphics.PathMeasure;
import android.support.annotation.FloatRange;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Provides a simple interface for randomly accessing the points on the path.
 */

public class PathSampler {

    public static ChangeQuickRedirect patchRedirect;
    /**
     * Sampled points on the path, horizontal coordinate
     */
    private float[] xValues;
    /**
     * Sampled points on the path, vertical coordinate
     */
    private float[] yValues;
    /**
     * Direction of motion at each point - angle to horizontal line in degrees
     */
    private float[] angles;
    /**
     * Maximum value of the {@link #xValues}
     */
    private float maxX;
    /**
     * Maximum value of the {@link #yValues}
     */
    private float maxY;
    /**
     * Number of sampled points on the path
     */
    private int sampleCount;

    /**
     * Reusable {@link PosTan} for getting data from the path
     */
    private PosTan reusablePosTan;

    /**
     * Samples the whole path once, up front. Later lookups only index into the stored arrays. A
     * null or empty path throws NullPointerException.
     */
    public PathSampler(Path path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "025ddf2e5e6360503aeb4e388d2eea41", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "025ddf2e5e6360503aeb4e388d2eea41");
            return;
        }
        samplePath(path);
        reusablePosTan = new PosTan();
    }

    private void samplePath(Path path) {
        Object[] objArr = {path};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "04c3aa36adff793be76721e6774f14c6", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "04c3aa36adff793be76721e6774f14c6");
            return;
        }
        if (path != null && !path.isEmpty()) {
            PathMeasure pathMeasure = new PathMeasure(path, false);

            xValues = new float[0];
            yValues = new float[0];
            angles = new float[0];

            // Each contour is measured on its own, and its samples are appended after those of the
            // earlier contours. The arrays therefore hold all contours in drawing order, and
            // sampleCount is their total.
            do {
                float length = pathMeasure.getLength();

                // points on the path at hand
                final int precision = (int) (length / 0.5f) + 1; // 2 points per px of path
                final float[] xValuesSet = new float[precision];
                final float[] yValuesSet = new float[precision];
                final float[] anglesValuesSet = new float[precision];

                final float[] tempPos = new float[2];
                final float[] tempTan = new float[2];

                for (int i = 0; i < precision; i++) {
                    pathMeasure.getPosTan(i * length / (precision - 1), tempPos, tempTan);
                    // maxX and maxY start at 0, so coordinates below 0 never lower them, and the
                    // width and height are never negative.
                    if (tempPos[0] > maxX) {
                        maxX = tempPos[0];
                    }
                    if (tempPos[1] > maxY) {
                        maxY = tempPos[1];
                    }
                    xValuesSet[i] = tempPos[0];
                    yValuesSet[i] = tempPos[1];
                    // atan2 gives a value from -180 to 180 degrees, which is normalized below to
                    // the range 0 to 360.
                    anglesValuesSet[i] = normalizeAngle((float) (Math.atan2(tempTan[1], tempTan[0]) * 180.0 / Math.PI));
                }
                sampleCount += precision;

                // The arrays are reallocated and copied once per contour to append the new
                // samples.
                final float[] result = new float[xValues.length + xValuesSet.length];
                System.arraycopy(xValues, 0, result, 0, xValues.length);
                System.arraycopy(xValuesSet, 0, result, xValues.length, xValuesSet.length);
                xValues = result;

                final float[] result2 = new float[yValues.length + yValuesSet.length];
                System.arraycopy(yValues, 0, result2, 0, yValues.length);
                System.arraycopy(yValuesSet, 0, result2, yValues.length, yValuesSet.length);
                yValues = result2;

                final float[] result3 = new float[angles.length + anglesValuesSet.length];
                System.arraycopy(angles, 0, result3, 0, angles.length);
                System.arraycopy(anglesValuesSet, 0, result3, angles.length, anglesValuesSet.length);
                angles = result3;

            } while (pathMeasure.nextContour());

        } else {
            throw new NullPointerException("path is empty!");
        }
    }

    public int getWidth() {
        return (int) maxX;
    }

    public int getHeight() {
        return (int) maxY;
    }

    /**
     * Get the position on the path after the given fraction (0 &lt;= fraction &lt; 1).
     *
     * @param fraction the fraction of the path which is now in use
     * @return the {@link PosTan} object containing the requested data, or null if the
     * fraction is out of range.
     * Should be treated as read-only object, that can be rewritten the next time
     * method is called.
     * If the PosTan is needed to be saved, make a copy of it.
     */
    public PosTan getPosTan(@FloatRange(from = 0, to = 1.0) float fraction) {
        Object[] objArr = {new Float(fraction)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d434b44cacf227e57ba57fe9ff3f3efa", 4611686018427387904L)) {
            return (PosTan) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d434b44cacf227e57ba57fe9ff3f3efa");
        } else if (fraction >= 1f || fraction < 0) {
            return null;
        } else {
            final int i = (int) (sampleCount * fraction);
            // The same PosTan is overwritten on every call. Copy it with the copying constructor
            // before keeping it.
            reusablePosTan.setPositionAndAngle(xValues[i], yValues[i], angles[i]);
            return reusablePosTan;
        }
    }

    public int getHalfSampleCount() {
        // Uses integer division, so 201 samples give 100.
        return sampleCount / 2;
    }

    /**
     * Normalize symmetric angle to simple 360-degree angle
     * E. g. rotation of -5deg is the same as rotation of 355deg
     *
     * @param angle angle to normalize
     * @return normalized angle
     */
    private float normalizeAngle(float angle) {
        Object[] objArr = {new Float(angle)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "19d8531f7bfda44dfa7a180b983758e1", 4611686018427387904L)) {
            return ((Float) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "19d8531f7bfda44dfa7a180b983758e1")).floatValue();
        } else if (angle < 0) {
            angle += 360;
        }
        return angle > 360 ? angle % 360 : angle;
    }
}
