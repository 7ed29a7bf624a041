/*
 * Holds an axis-aligned rectangle as min/max X and Y doubles, ordered at construction so the two
 * input corners may arrive in any order. Equality and hashing both work on the raw bit patterns of
 * the four fields, which keeps them consistent with each other, and toString prints two opposite
 * corners.
 */
package com.meituan.mars.android.libmain.offline;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public final class GeoBounds implements Serializable
{
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Fixed value so serialized instances stay readable across builds of this class.
     */
    private static final long serialVersionUID = -3785278961434383333L;
    private double maxX;
    private double maxY;
    private double minX;
    private double minY;

    /**
     * Each min/max pair comes from the matching coordinates of both corners; e.g. (3, 5, 1, 2)
     * gives minX 1, maxX 3, minY 2, maxY 5, the same as (1, 2, 3, 5).
     */
    public GeoBounds(double x1, double y1, double x2, double y2)
    {
        Object[] objArr = {new Double(x1), new Double(y1), new Double(x2), new Double(y2)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When the patch hook reports a replacement, the call is handed to it and the body below
        // is skipped; every method in both files follows this pattern.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "ca4a9537598beec01760db98904a80cd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "ca4a9537598beec01760db98904a80cd");
            return;
        }
        minY = Math.min(y1, y2);
        maxX = Math.max(x1, x2);
        maxY = Math.max(y1, y2);
        minX = Math.min(x1, x2);
    }

    public int hashCode()
    {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "11d9a5057e0db22f4a6d50d0d92402ab", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "11d9a5057e0db22f4a6d50d0d92402ab")).intValue();
        }
        long maxXBits = Double.doubleToLongBits(maxX);
        long maxYBits = Double.doubleToLongBits(maxY);
        long minXBits = Double.doubleToLongBits(minX);
        long minYBits = Double.doubleToLongBits(minY);
        // Each 64-bit pattern is folded to an int by XORing its high and low halves, then combined
        // with multiplier 31 starting from 31; with all four fields 0.0 every fold is 0 and the
        // result is 31*31*31*31 = 923521.
        return ((((int) (maxXBits ^ maxXBits >>> 32) + 31) * 31
                + (int) (maxYBits ^ maxYBits >>> 32)) * 31
                + (int) (minXBits ^ minXBits >>> 32)) * 31
                + (int) (minYBits >>> 32 ^ minYBits);
    }

    public boolean equals(Object obj)
    {
        Object[] objArr = {obj};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c4738401709f6101aae85033516c5758", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c4738401709f6101aae85033516c5758")).booleanValue();
        }
        if (this == obj) {
            return true;
        }
        if (obj == null) {
            return false;
        }
        // Requires the exact same class, so only another GeoBounds reaches the cast below.
        if (getClass() != obj.getClass()) {
            return false;
        }
        GeoBounds other = (GeoBounds) obj;
        // Bit-pattern comparison, as in hashCode, makes NaN equal to NaN and 0.0 unequal to -0.0.
        if (Double.doubleToLongBits(maxX) != Double.doubleToLongBits(other.maxX)) {
            return false;
        }
        if (Double.doubleToLongBits(maxY) != Double.doubleToLongBits(other.maxY)) {
            return false;
        }
        if (Double.doubleToLongBits(minX) != Double.doubleToLongBits(other.minX)) {
            return false;
        }
        return Double.doubleToLongBits(minY) == Double.doubleToLongBits(other.minY);
    }

    public String toString()
    {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Prints the corner (maxX, minY), then the corner (minX, maxY), each through
        // LatLng2.toFormatString, joined by " --> ".
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0c963da06da35b00c9c170f78d653ca4", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0c963da06da35b00c9c170f78d653ca4") : new LatLng2(maxX, minY).toFormatString() + " --> " + new LatLng2(minX, maxY).toFormatString();
    }
}
