/*
 * Shares one instance that answers whether Wi-Fi is switched on, reading the WifiManager through
 * the context that KNBRuntime holds.
 */
package com.dianping.titans.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

import com.sankuai.meituan.android.knb.KNBRuntime;

/**
 * Reads the device's Wi-Fi switch through the web container's application context.
 */
public class WifiTools {
    private static final WifiTools instance = new WifiTools();

    public static WifiTools get() {
        return instance;
    }

    /** True when Wi-Fi is switched on; false when it is off or no context or Wi-Fi service exists. */
    public boolean getWifiState() {
        // The context comes from the runtime, not the caller, so before the runtime has one this
        // answers false.
        Context context = KNBRuntime.getRuntime().getContext();
        if (context == null) {
            return false;
        }
        WifiManager wifiManager = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
        return wifiManager != null && wifiManager.isWifiEnabled();
    }
}
