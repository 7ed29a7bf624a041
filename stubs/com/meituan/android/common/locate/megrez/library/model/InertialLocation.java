/*
 * Stand-in for the megrez sensor engine's tracked position (see SensorAPI).
 */
package com.meituan.android.common.locate.megrez.library.model;

public class InertialLocation {
    private double latitude;
    private double longtitude;
    private double heading;
    private double altitude;
    private int motionType = -1;

    public double getLatitude() {
        return latitude;
    }

    public double getLongtitude() {
        return longtitude;
    }

    public double getHeading() {
        return heading;
    }

    public double getAltitude() {
        return altitude;
    }

    public int getMotionType() {
        return motionType;
    }
}
