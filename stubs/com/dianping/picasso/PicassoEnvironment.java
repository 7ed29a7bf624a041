/*
 * Stand-in for the Picasso renderer's environment: the host app's Picasso app id, one per process.
 * The renderer itself is not in this build.
 */
package com.dianping.picasso;

import android.content.Context;

public class PicassoEnvironment {
    private static final PicassoEnvironment INSTANCE = new PicassoEnvironment();

    /** The application context that models are sized with; set with the environment (PicassoManager). */
    public static Context globalContext;

    /** The host app's id in Picasso's app list; 0 until the host sets it. */
    public int appID;

    public static PicassoEnvironment getPicassoEnvironment(Context context) {
        return INSTANCE;
    }
}
