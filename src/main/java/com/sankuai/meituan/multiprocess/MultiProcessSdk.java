/*
 * Holds the app context and the Config for the whole process in static fields, set by init and
 * read through the getters.
 */
package com.sankuai.meituan.multiprocess;

import android.annotation.SuppressLint;
import android.content.Context;

/**
 * Entry of the multi-process SDK: the app's context and the settings that its logging and
 * metrics read. The app calls init once at start, before any process is bound.
 */
public class MultiProcessSdk {

    /** The app's settings as the SDK's logs and metrics carry them. */
    public interface Config {
        boolean isDebug();

        int getAppId();

        String getAppVersion();

        String getAppName();
    }

    @SuppressLint("StaticFieldLeak")
    private static Context context;
    private static Config config;

    public static void init(Context context, Config config) {
        // Storing the application context, not the caller's, keeps the static field from holding
        // an activity; a null context throws NullPointerException here.
        MultiProcessSdk.context = context.getApplicationContext();
        MultiProcessSdk.config = config;
    }

    /**
     * Null until init has run.
     */
    public static Context getContext() {
        return context;
    }

    public static Config getConfig() {
        return config;
    }
}
