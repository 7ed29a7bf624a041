/*
 * Static helpers that read the app's version name, the operator code and the network class from
 * Android system services. Each takes a Context and keeps no state.
 */
package com.meituan.android.common.performance.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Facts about the app and the device that the environment reports.
 */
public class AppUtil {

    /**
     * A NameNotFoundException from the package manager, or a null context, surfaces to the caller
     * as the declared Exception.
     */
    public static String getVersionName(Context context) throws Exception {
        return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
    }

    /**
     * The network operator's MCC+MNC, as "46000".
     */
    public static String getMccmnc(Context context) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        // An empty string when the telephony service is absent; otherwise whatever the system
        // reports for the current operator.
        return manager == null ? "" : manager.getNetworkOperator();
    }

    /**
     * The class of the active network: "wifi", "2g", "3g", "4g", "5g", "无网络" without a
     * connection, "未知" when it can't be told.
     */
    public static String getCurrentClassNetworkType(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
            // No active network, or one that is not connected yet, counts as no connection before
            // any type is checked.
            if (info == null || !info.isConnected()) {
                return "无网络";
            }
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                return "wifi";
            }
            // Anything that is neither Wi-Fi nor mobile, such as Ethernet or Bluetooth, gets the
            // unknown label.
            if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
                return "未知";
            }
            // The mobile subtype picks the generation. For example, NETWORK_TYPE_HSPA gives 3g and
            // NETWORK_TYPE_LTE gives 4g, and any subtype not listed falls to the unknown label.
            switch (info.getSubtype()) {
                case TelephonyManager.NETWORK_TYPE_GPRS:
                case TelephonyManager.NETWORK_TYPE_EDGE:
                case TelephonyManager.NETWORK_TYPE_CDMA:
                case TelephonyManager.NETWORK_TYPE_1xRTT:
                case TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2g";
                case TelephonyManager.NETWORK_TYPE_UMTS:
                case TelephonyManager.NETWORK_TYPE_EVDO_0:
                case TelephonyManager.NETWORK_TYPE_EVDO_A:
                case TelephonyManager.NETWORK_TYPE_EVDO_B:
                case TelephonyManager.NETWORK_TYPE_HSDPA:
                case TelephonyManager.NETWORK_TYPE_HSUPA:
                case TelephonyManager.NETWORK_TYPE_HSPA:
                case TelephonyManager.NETWORK_TYPE_EHRPD:
                case TelephonyManager.NETWORK_TYPE_HSPAP:
                    return "3g";
                case TelephonyManager.NETWORK_TYPE_LTE:
                    return "4g";
                case TelephonyManager.NETWORK_TYPE_NR:
                    return "5g";
                default:
                    return "未知";
            }
        } catch (Throwable e) {
            return "未知";
        }
    }
}
