/*
 * Maps the device maker and Android version to an int constant. The maker checks come first and
 * ignore case, so a device whose manufacturer contains either checked name gets its constant on
 * any Android version. Other devices get LEGACY from API 21 and 0 below it.
 */
package com.meituan.ssologin.utils;

import android.app.Activity;
import android.os.Build;

/**
 * Which vendor's system the device runs, for the status bar calls that only it knows: 1 MIUI,
 * 4 Flyme, 6 other systems from Android 5 on that take the standard light status bar flag, 0
 * older ones.
 */
final class RomDetector {

    static final int MIUI = 1;
    static final int FLYME = 4;
    static final int LEGACY = 6;

    private RomDetector() {
    }

    static int getRomType(Activity activity) {
        // A null manufacturer becomes an empty string, so the contains calls cannot throw.
        String manufacturer = Build.MANUFACTURER == null ? "" : Build.MANUFACTURER.toLowerCase();
        if (manufacturer.contains("xiaomi")) {
            return MIUI;
        } else if (manufacturer.contains("meizu")) {
            return FLYME;
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            return LEGACY;
        }
        return 0;
    }
}
