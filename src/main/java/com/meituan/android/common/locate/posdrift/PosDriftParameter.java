package com.meituan.android.common.locate.posdrift;

/**
 * Settings of the position-drift filter's zero-velocity detector: the window of samples it tests,
 * the local gravity (m/s²) and the noise of the accelerometer (m/s²) and gyroscope (rad/s).
 */
public class PosDriftParameter {
    public static int window_size = 5;
    public static double local_gravity = 9.8;
    public static double sigma_accelerator = 0.01;
    public static double sigma_gyroscope = 0.1 * Math.PI / 180;
}
