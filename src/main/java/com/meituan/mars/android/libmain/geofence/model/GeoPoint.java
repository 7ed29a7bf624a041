/*
 * Holds one latitude/longitude pair with an optional accuracy, and the constructors throw when the
 * coordinates fail isValid, so any constructed point has already passed that check.
 */
package com.meituan.mars.android.libmain.geofence.model;

import android.location.Location;

import com.meituan.mars.android.libmain.utils.LocationUtils;

public class GeoPoint {

    private double latitude;

    private double longitude;

    private double accuracy;

    public GeoPoint(final double latitude, final double longitude) throws IllegalArgumentException {
        // Accuracy defaults to 0, which gives GeoPolygon.containsPoint no boundary tolerance for
        // this point.
        this(latitude, longitude, 0);
    }

    public GeoPoint(final Location location) {
        // Accuracy comes from the Location and is widened from float to double.
        this(location.getLatitude(), location.getLongitude(), location.getAccuracy());
    }

    public GeoPoint(final double latitude, final double longitude, final double accuracy) throws IllegalArgumentException {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        // The fields are set before the check because isValid reads them; on failure the
        // constructor throws rather than return a half-valid point.
        if (!isValid()) {
            throw new IllegalArgumentException("illegal latitude or longitude");
        }
    }

    public final boolean isValid() {
        return LocationUtils.locCorrect(latitude, longitude);
    }

    public double getLatitude() {
        return latitude;
    }

    /**
     * 纬度.
     */
    public final double getLat() {
        return latitude;
    }

    /**
     * 经度.
     */
    public final double getLng() {
        return longitude;
    }

    public double getLongitude() {
        return longitude;
    }

    /**
     * 位置的准确度、精度
     */
    public double getAccuracy() {
        return accuracy;
    }

    @Override
    public boolean equals(Object point) {
        if (this == point) {
            return true;
        }
        // Latitude and longitude are compared with exact ==, and accuracy is ignored, so two
        // readings of one spot with different accuracies are equal.
        return point instanceof GeoPoint && ((GeoPoint) point).getLatitude() == getLatitude() && ((GeoPoint) point).getLongitude() == getLongitude();
    }

}
