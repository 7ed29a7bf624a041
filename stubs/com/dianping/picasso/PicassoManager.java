/*
 * Stand-in for the Picasso renderer's set-up: keeps the environment name and the debug switch that
 * the host program gives, and the application context that models are sized with. The renderer and its script engine are not in this build.
 */
package com.dianping.picasso;

import android.content.Context;

public final class PicassoManager {
    private static volatile String environment;
    private static volatile boolean debug;

    private PicassoManager() {
    }

    public static void setPicassoEnvironment(Context context, String env, boolean isDebug) {
        environment = env;
        debug = isDebug;
        PicassoEnvironment.globalContext = context.getApplicationContext();
    }

    public static boolean isDebuggable() {
        return debug;
    }

    /** Debug mode: live layout updates from the debug tools; on in a debug set-up. */
    public static boolean isDebugMode() {
        return debug;
    }
}
