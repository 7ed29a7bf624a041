/*
 * Mutable record whose fields are public and may change after construction. locationGotTime
 * follows the elapsed-realtime clock, so age is SystemClock.elapsedRealtime() minus it, not a
 * wall-clock difference.
 */
package com.meituan.android.common.locate;

import android.location.Location;

/**
 * A location fix as the locator hands it to its listeners: the location, whether it is a cached
 * one, and when it was got (SystemClock.elapsedRealtime, ms).
 */
public class LocationInfo {
    public Location location;
    public boolean isCachedLocation;
    public long locationGotTime;

    public LocationInfo(Location location, boolean isCachedLocation, long locationGotTime) {
        this.location = location;
        this.isCachedLocation = isCachedLocation;
        this.locationGotTime = locationGotTime;
    }

    /** Hears each fix of the locator. */
    public interface LocationInfoListener {
        boolean onLocationGot(LocationInfo info);
    }
}
