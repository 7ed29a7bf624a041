/*
 * Class-wide store of the last GPS fix and its elapsed-realtime stamp.
 */
package com.meituan.mars.android.libmain.provider;

import android.location.Location;

/**
 * The last GPS fix the system gave, and when (elapsed realtime) it came.
 */
public class GpsLocationProvider {
    private static Location lastLocation;
    private static long lastElapsedMillis;

    public static synchronized void recordLocation(Location location, long elapsedMillis) {
        // A copy is stored, so the caller's later edits do not reach it; null clears it.
        lastLocation = location == null ? null : new Location(location);
        lastElapsedMillis = elapsedMillis;
    }
}
