/*
 * Reports whether external storage can be both read and written at this moment.
 */
package com.sankuai.common.utils;

import android.os.Environment;

/**
 * External storage (SD card) helpers.
 */
public class SdCardUtils {

    private SdCardUtils() {
    }

    /**
     * True when external storage is mounted for reading and writing.
     */
    public static boolean isSdCardAvailable() {
        // A read-only mount gives false.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState());
    }
}
