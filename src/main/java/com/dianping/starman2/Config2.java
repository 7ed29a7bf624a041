/*
 * Holds global mutable settings read by the logging and monitoring classes.
 */
package com.dianping.starman2;

import android.content.Context;

public class Config2 {
    public static boolean debug = true;
    public static Context context;
    public static String unionid = "";
    public static int version = 1;
}
