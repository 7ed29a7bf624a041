/*
 * Keeps the process-wide Context and ProcessConfig in static fields; BundleShare reads getConfig()
 * on every send to decide whether the size cap applies.
 */
package com.sankuai.meituan.multiprocess;

import android.annotation.SuppressLint;
import android.content.Context;
import android.support.annotation.NonNull;

public class MultiProcessEnv {
    @SuppressLint({"StaticFieldLeak"})
    private static Context context;
    private static ProcessConfig config;

    public static Context getContext() {
        return context;
    }

    @NonNull
    public static ProcessConfig getConfig() {
        return config;
    }
}
