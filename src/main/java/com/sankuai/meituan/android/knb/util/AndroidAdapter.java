/*
 * Compares the running SDK level with Android 10 so that callers can branch on the platform's
 * behaviour.
 */
package com.sankuai.meituan.android.knb.util;

import android.os.Build;

/**
 * Tells which Android behaviour the device has.
 */
public class AndroidAdapter {
    /** True from Android 10 (Q) on, where device ids and MAC addresses are no longer readable. */
    public static boolean androidCompatQ() {
        return Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q;
    }
}
