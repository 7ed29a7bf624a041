/*
 * Holds five float values, x, y, t, p and t2, set once through one of two constructors and then
 * only read, through getters, as an array or as text. There are no setters.
 */
package com.meituan.android.yoda.widget.tool;

import android.support.annotation.Keep;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

@Keep
public class Point {

    public static ChangeQuickRedirect changeQuickRedirect;
    private float x; // x轴
    private float y; // y轴
    private float t;
    private float p;
    private float t2;

    /**
     * Takes t before p and leaves t2 at 0, while the five-argument constructor takes p before t,
     * so callers must follow the order of the one they call.
     */
    public Point(float x, float y, float t, float p) {
        if (PatchProxy.isSupport(new Object[]{x, y, t, p}, this, changeQuickRedirect, false, "9cc6eae857724469798ecdfb291149db", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, t, p}, this, changeQuickRedirect, false, "9cc6eae857724469798ecdfb291149db");
            return;
        }

        this.x = x;
        this.y = y;
        this.t = t;
        this.p = p;
    }

    public Point(float x, float y, float p, float t, float t2) {
        if (PatchProxy.isSupport(new Object[]{x, y, p, t, t2}, this, changeQuickRedirect, false, "08fd33d77f8c14119bbd45b997da152a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{x, y, p, t, t2}, this, changeQuickRedirect, false, "08fd33d77f8c14119bbd45b997da152a");
            return;
        }

        this.x = x;
        this.y = y;
        this.p = p;
        this.t = t;
        this.t2 = t2;
    }

    public float getX() {
        return x;
    }

    public float getY() {
        return y;
    }

    public float getT() {
        return t;
    }

    public float getT2() {
        return t2;
    }

    public float getP() {
        return p;
    }

    /**
     * The order is x, y, t, t2, p, unlike both constructors and toString; for example new Point(1,
     * 2, 3, 4) gives {1, 2, 3, 0, 4}.
     */
    public float[] toArray() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d9566394ace81f6460c7648ce8a86799", 4611686018427387904L)) {
            return (float[]) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d9566394ace81f6460c7648ce8a86799");
        }
        return new float[]{x, y, t, t2, p};
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0ff999db39941a8c43cd5c5dd5d9e817", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0ff999db39941a8c43cd5c5dd5d9e817");
        }
        // Lists the fields as x, y, p, t, t2, matching the five-argument constructor's order.
        return "Point{" +
                "x=" + x +
                ", y=" + y +
                ", p=" + p +
                ", t=" + t +
                ", t2=" + t2 +
                '}';
    }
}
