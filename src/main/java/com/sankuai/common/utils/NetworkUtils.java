/*
 * Maps the active connection to one small integer by checking, in order, connectedness, Wi-Fi, a
 * WAP access point in the extra info and then the mobile subtype; the first match wins.
 * isWifiConnected is built on the same method.
 */
package com.sankuai.common.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

/**
 * The device's current connection: -1 none, 0 Wi-Fi, 1 WAP, 2 2G, 3 3G, 4 4G, 5 other.
 */
public class NetworkUtils {

    public static int getNetworkType(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        // A missing connectivity service, no active network, or one that is not yet connected all
        // give -1.
        if (info == null || !info.isConnected()) {
            return -1;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return 0;
        }
        String extra = info.getExtraInfo();
        // Checked before the subtype, so a mobile link whose extra info contains "wap" in any
        // letter case, for example "abc_WAP" on LTE, gives 1 rather than 4.
        if (extra != null && extra.toLowerCase().contains("wap")) {
            return 1;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_EHRPD:
            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;
            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
            // Any subtype not listed falls here, including unknown ones and connected non-mobile
            // networks other than Wi-Fi.
            default:
                return 5;
        }
    }

    public static boolean isWifiConnected(Context context) {
        return getNetworkType(context) == 0;
    }
}
