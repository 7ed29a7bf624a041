/*
 * Immutable record of one offline-data position; getKey groups records by type and exact
 * coordinates, and isNeighbor tests overlap with LocationUtils.meterDistanceBetweenPoints.
 */
package com.meituan.mars.android.libmain.offline;

import com.meituan.mars.android.libmain.utils.LocationUtils;

/**
 * One position that a cell or Wi-Fi record of the offline data gives: where, how accurate, how
 * usual the station is, when and how strong it was seen, and its type (0 Wi-Fi, others cells).
 */
public class Observation {
    private final double latitude;
    private final double longitude;
    private final int accuracy;
    private final double usualness;
    private final long timestamp;
    private final int signal;
    private final int type;

    public Observation(double latitude, double longitude, int accuracy, double usualness, long timestamp, int signal, int type) {
        this.latitude = latitude;
        this.longitude = longitude;
        this.accuracy = accuracy;
        this.usualness = usualness;
        this.timestamp = timestamp;
        this.signal = signal;
        this.type = type;
    }

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public int getAccuracy() {
        return accuracy;
    }

    public double getUsualness() {
        return usualness;
    }

    public long getTimestamp() {
        return timestamp;
    }

    public int getSignal() {
        return signal;
    }

    public int getType() {
        return type;
    }

    /**
     * Accuracy, time and signal are not part of the key, so two records of the same type at the
     * same coordinates share it; type 0 at 31.2, 121.5 gives "0:31.2,121.5".
     */
    public String getKey() {
        return type + ":" + latitude + "," + longitude;
    }

    /**
     * Two observations are neighbours when their circles of accuracy overlap.
     */
    public boolean isNeighbor(Observation other) {
        // The distance in metres is compared with the sum of both accuracies, so the test is
        // symmetric; points 100 m apart with accuracies 40 and 70 are neighbours, since 100 ≤ 110.
        return LocationUtils.meterDistanceBetweenPoints(latitude, longitude, other.latitude, other.longitude)
                <= accuracy + other.accuracy;
    }
}
