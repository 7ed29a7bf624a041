/*
 * A plain static slot with no checks.
 */
package com.meituan.android.singleton;

import android.content.Context;

/**
 * Holds the application's Context for code that has none at hand. The application binds itself
 * at start; every other caller reads it back.
 */
public class ContextSingleton {
    /**
     * Volatile, so a bind on one thread is seen by readers on others; it is null until bound, and
     * each bind replaces the last.
     */
    private static volatile Context instance;

    public static void bindInstance(Context context) {
        instance = context;
    }

    public static Context getInstance() {
        return instance;
    }
}
