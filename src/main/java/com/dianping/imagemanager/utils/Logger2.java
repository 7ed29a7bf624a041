package com.dianping.imagemanager.utils;

import android.util.Log;

/**
 * The image manager's log: each line is tagged with the class that writes it.
 */
public class Logger2 {
    private static final String TAG = "imagemanager";

    public static void log(Class<?> source, String message) {
        Log.d(TAG, name(source) + " " + message);
    }

    public static void log(Class<?> source, String tag, String message) {
        Log.d(TAG, name(source) + " [" + tag + "] " + message);
    }

    public static void info(Class<?> source, String message) {
        Log.i(TAG, name(source) + " " + message);
    }

    public static void error(Class<?> source, String message) {
        Log.e(TAG, name(source) + " " + message);
    }

    public static void logError(Class<?> source, String tag, String message) {
        Log.e(TAG, name(source) + " [" + tag + "] " + message);
    }

    private static String name(Class<?> source) {
        return source == null ? "" : source.getSimpleName();
    }
}
