/*
 * Maps the active network reported by ConnectivityManager to a short label: Wi-Fi first, then
 * mobile networks by their radio subtype, and an empty string for everything else.
 */
package com.dianping.titans.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * Names the kind of network the device is on.
 */
public class NetworkUtil {
    /** "wifi", "2g", "3g", "4g" or "5g"; "" with no connection or one of another kind. */
    public static String getNetworkTypeString(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // A missing connectivity service is treated like no network at all.
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "wifi";
        }
        // Any connected type that is neither Wi-Fi nor mobile, such as Ethernet or Bluetooth, is
        // reported as an empty string rather than a label.
        if (info.getType() != ConnectivityManager.TYPE_MOBILE) {
            return "";
        }
        // Subtypes are grouped by generation; for example NETWORK_TYPE_HSPAP counts as 3g and LTE
        // alone as 4g.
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
            case TelephonyManager.NETWORK_TYPE_HSPAP:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
                return "3g";
            case TelephonyManager.NETWORK_TYPE_LTE:
                return "4g";
            case TelephonyManager.NETWORK_TYPE_NR:
                return "5g";
            // Subtypes not listed, including unknown ones, yield an empty string even though a
            // mobile connection exists.
            default:
                return "";
        }
    }
}
