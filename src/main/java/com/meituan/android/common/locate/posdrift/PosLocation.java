/*
 * Holds one result of PosStore.addLocation: the chosen fix, its accumulated cell weight, whether
 * the caller reported the device as static, and the geohash key of the chosen cell. Values are set
 * once in the constructor and only read afterwards.
 */
package com.meituan.android.common.locate.posdrift;

import android.location.Location;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class PosLocation {
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean mIsStatic;
    private Location mLocation;
    private String mGeoHash;
    private double mWeight;

    public PosLocation(Location location, double weight, boolean isStatic, String geoHash) {
        Object[] objArr = {location, Double.valueOf(weight), Byte.valueOf(isStatic ? (byte) 1 : 0), geoHash};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch handles the constructor, it returns before the fields are assigned, so they
        // keep their defaults.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "646e6e5579ccedc807630cff575ca36b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "646e6e5579ccedc807630cff575ca36b");
            return;
        }
        this.mLocation = location;
        this.mWeight = weight;
        this.mIsStatic = isStatic;
        this.mGeoHash = geoHash;
    }

    public double getWeight() {
        return this.mWeight;
    }

    public boolean isIsStatic() {
        return this.mIsStatic;
    }

    public Location getLocation() {
        return this.mLocation;
    }

    public String getGeoHash() {
        return this.mGeoHash;
    }
}
