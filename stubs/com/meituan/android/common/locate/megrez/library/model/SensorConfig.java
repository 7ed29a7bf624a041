/*
 * Stand-in for the megrez sensor engine's description of one sensor (see SensorAPI).
 */
package com.meituan.android.common.locate.megrez.library.model;

public class SensorConfig {
    public String name;
    public String vendor;
}
