/*
 * Holds one process-wide context in a volatile field; getContext returns null until init runs.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;

/**
 * The application context that the SDK's providers are built on; MtLocationManager sets it first.
 */
public class LocationDataStore {
    private static volatile Context context;

    public static void init(Context appContext) {
        // appContext must not be null; its application context is preferred when there is one.
        context = appContext.getApplicationContext() == null ? appContext : appContext.getApplicationContext();
    }

    public static Context getContext() {
        return context;
    }
}
