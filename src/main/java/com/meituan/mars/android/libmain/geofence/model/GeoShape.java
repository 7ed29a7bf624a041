/*
 * Base for geofence shapes: containsLocation wraps an Android Location in a GeoPoint that keeps
 * its accuracy and passes it to the subclass's containsPoint, and equals delegates to isSameAs.
 */
package com.meituan.mars.android.libmain.geofence.model;

import android.location.Location;

abstract public class GeoShape {
    public boolean containsLocation(final Location location, final boolean onBoundary) {
        return this.containsPoint(new GeoPoint(location), onBoundary);
    }

    public abstract boolean containsPoint(final GeoPoint point, final boolean onBoundary);

    public boolean equals(final Object shape) {
        return this.isSameAs(shape);
    }

    /**
     * 判断shape是否为该形状.
     */
    public abstract boolean isSameAs(Object shape);

    /**
     * 判断形状是否有效.
     */
    public abstract boolean isValid();

}
