/*
 * Routes log calls to android.util.Log only while the static LOG_DEBUG flag is true; it starts
 * false, so nothing is written until some caller sets it.
 */
package com.meituan.epassport.base.utils;

import android.util.Log;

public class EpassportPrint {
    //修改为true可在线上环境打开日志，请注意此操作可能带来安全问题
    public static boolean LOG_DEBUG;

    /**
     * Each level method checks the flag on every call, so changing LOG_DEBUG at runtime takes
     * effect at once.
     */
    public static void v(String TAG, String msg) {
        if (LOG_DEBUG) {
            Log.v(TAG, msg);
        }
    }

    public static void i(String TAG, String msg) {
        if (LOG_DEBUG) {
            Log.i(TAG, msg);
        }
    }

    public static void d(String TAG, String msg) {
        if (LOG_DEBUG) {
            Log.d(TAG, msg);
        }
    }

    public static void w(String TAG, String msg) {
        if (LOG_DEBUG) {
            Log.w(TAG, msg);
        }
    }

    public static void e(String TAG, String msg) {
        if (LOG_DEBUG) {
            Log.e(TAG, msg);
        }
    }

    /**
     * These overloads also pass the Throwable, so Log appends its stack trace.
     */
    public static void w(String TAG, String msg, Throwable tr) {
        if (LOG_DEBUG) {
            Log.w(TAG, msg, tr);
        }
    }

    public static void e(String TAG, String msg, Throwable tr) {
        if (LOG_DEBUG) {
            Log.e(TAG, msg, tr);
        }
    }
}
