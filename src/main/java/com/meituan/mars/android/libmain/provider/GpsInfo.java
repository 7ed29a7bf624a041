/*
 * Serializable holder of a GPS fix; every value is text except speed, which is a float.
 */
package com.meituan.mars.android.libmain.provider;

import java.io.Serializable;

/**
 * A GPS fix as the SDK keeps it in a location's extras ("gpsInfo"): its raw values as text.
 */
public class GpsInfo implements Serializable {
    public String latitude;
    public String longitude;
    public String accuracy;
    public String altitude;
    public String time;
    public float speed;
}
