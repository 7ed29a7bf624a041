/*
 * Stand-in for the megrez sensor engine's satellite signal model (see SensorAPI).
 */
package com.meituan.android.common.locate.megrez.library.gps.algo;

public class GNSSModelApply {
    public static class GNSSModelValue {
        public long time;
        public double value;
    }
}
