/*
 * An immutable triple of floats, one reading for each axis, carried in the fingerprint's
 * accelerometer list.
 */
package com.meituan.android.common.fingerprint.info;

/**
 * One accelerometer sample (m/s² on each axis) that the app collects for the fingerprint.
 */
public class AccelerometerInfo {

    public final float x;

    public final float y;

    public final float z;

    public AccelerometerInfo(float x, float y, float z) {
        this.x = x;
        this.y = y;
        this.z = z;
    }
}
