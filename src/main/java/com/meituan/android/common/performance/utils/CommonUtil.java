/*
 * Keeps an application context given to init and uses it to check network connectivity and whether
 * this app's process is in the foreground, and rounds doubles to two decimals. isNetworkConnected
 * returns false without a context, while isBackground reads the context directly, so init must
 * come first.
 */
package com.meituan.android.common.performance.utils;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.math.BigDecimal;
import java.util.List;

public class CommonUtil {
    private static Context sContext;

    public static void init(Context context) {
        sContext = context;
    }

    public static boolean isNetworkConnected() {
        if (sContext == null) {
            return false;
        }
        ConnectivityManager connectivityManager = (ConnectivityManager) sContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        if (connectivityManager == null) {
            return false;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        return activeNetworkInfo != null && activeNetworkInfo.isConnected();
    }

    public static boolean isBackground() {
        // Looks for the process named after the package; it counts as foreground only when its
        // importance is exactly IMPORTANCE_FOREGROUND, and true is returned if no such process is
        // listed.
        List<ActivityManager.RunningAppProcessInfo> processes = ((ActivityManager) sContext.getSystemService(Context.ACTIVITY_SERVICE)).getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo process : processes) {
            if (process.processName.equals(sContext.getPackageName())) {
                return process.importance != ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND;
            }
        }
        return true;
    }

    public static double convert(double value) {
        // BigDecimal(double) uses the exact binary value, so 2.675 (stored slightly below) rounds
        // to 2.67, not 2.68.
        BigDecimal b = new BigDecimal(value);
        return b.setScale(2, BigDecimal.ROUND_HALF_UP).doubleValue();
    }

    /**
     * double类型保留小数点后2位
     */
    public static String formatDouble(double num) {
        // Formats with the default locale, so 3.14159 may come out as "3.14" or "3,14".
        return String.format("%.2f", num);
    }
}
