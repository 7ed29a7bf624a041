/*
 * Single callback through which GeoFenceClient reports each fence status code.
 */
package com.meituan.mars.android.libmain.geofence;

/**
 * A caller of GeoFenceClient: told each fence status (GeoFenceClient.STATUS_*) on the main thread.
 */
public interface GeofenceListener {
    void onGeofenceChanaged(int status);
}
