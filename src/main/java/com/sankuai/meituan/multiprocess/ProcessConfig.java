/*
 * Describes per-process settings; isBigDataLimited turns on the 3145728-byte cap in
 * BundleShare.moveToSharedMemory.
 */
package com.sankuai.meituan.multiprocess;

import android.support.annotation.NonNull;

public interface ProcessConfig {
    @NonNull
    String getAppId();

    @NonNull
    String getAppKey();

    @NonNull
    String getProcessName();

    int getVersionCode();

    boolean isBigDataLimited();
}
