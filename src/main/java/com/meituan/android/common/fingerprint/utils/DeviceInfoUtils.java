/*
 * Joins two Build constants with an underscore; it keeps no state and cannot fail.
 */
package com.meituan.android.common.fingerprint.utils;

import android.os.Build;

/**
 * Device facts that the fingerprint reads from the system build.
 */
public class DeviceInfoUtils {

    /**
     * The vendor's build of the system: brand and display id, such as "google_UP1A.231005.007".
     */
    public static String getBrandVersion() {
        return Build.BRAND + "_" + Build.DISPLAY;
    }
}
