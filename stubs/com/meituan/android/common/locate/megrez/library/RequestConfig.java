/*
 * Stand-in for the megrez sensor engine's tracking request (see SensorAPI): where to start from.
 */
package com.meituan.android.common.locate.megrez.library;

import android.location.Location;

public class RequestConfig {
    public final boolean needHeading;
    public final int intervalMillis;
    public final StartLocation startLocation;

    public RequestConfig(boolean needHeading, int intervalMillis, StartLocation startLocation) {
        this.needHeading = needHeading;
        this.intervalMillis = intervalMillis;
        this.startLocation = startLocation;
    }

    public static class StartLocation {
        public final Location location;
        public final double direction;
        public final int accuracy;
        public final double altitude;

        public StartLocation(Location location, double direction, int accuracy, double altitude) {
            this.location = location;
            this.direction = direction;
            this.accuracy = accuracy;
            this.altitude = altitude;
        }
    }
}
