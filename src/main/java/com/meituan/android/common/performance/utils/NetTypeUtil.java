/*
 * Looks up the network class with the context stored in PerformanceManager and falls back to the
 * unknown label while none is stored.
 */
package com.meituan.android.common.performance.utils;

import android.content.Context;

import com.meituan.android.common.performance.PerformanceManager;

/**
 * The network class of the monitored app, for the tags of a record.
 */
public class NetTypeUtil {

    public static String getNetTpye() {
        Context context = PerformanceManager.getContext();
        return context == null ? "未知" : AppUtil.getCurrentClassNetworkType(context);
    }
}
