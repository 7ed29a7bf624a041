/*
 * An immutable latitude and longitude pair, stored as doubles, as the provider hands it to the
 * fingerprint's location item.
 */
package com.meituan.android.common.fingerprint.info;

/**
 * The last known position that the app hands to the fingerprint.
 */
public class LocationInfo {

    public final double latitude;

    public final double longitude;

    public LocationInfo(double latitude, double longitude) {
        this.latitude = latitude;
        this.longitude = longitude;
    }
}
