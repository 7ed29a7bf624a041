/*
 * Stand-in for the HTTP DNS SDK's connectivity receiver: on a connectivity broadcast it tells its
 * listeners the kind of network now, and whether the kind changed.
 */
package com.meituan.android.httpdns;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

public class NetworkStateReceiver extends BroadcastReceiver {
    private static final List<NetworkStateChangeListener> LISTENERS = new CopyOnWriteArrayList<>();
    private static volatile NetworkMonitor.NetState last;

    public static void addListener(NetworkStateChangeListener listener) {
        LISTENERS.add(listener);
    }

    @Override
    @SuppressWarnings("deprecation")
    public void onReceive(Context context, Intent intent) {
        ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getActiveNetworkInfo();
        NetworkMonitor.NetState state = stateOf(info);
        boolean changed = state != last;
        last = state;
        for (NetworkStateChangeListener listener : LISTENERS) {
            listener.onNetworkChanged(state, changed);
        }
    }

    @SuppressWarnings("deprecation")
    private static NetworkMonitor.NetState stateOf(NetworkInfo info) {
        if (info == null || !info.isConnected()) {
            return NetworkMonitor.NetState.NET_UNKNOWN;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NetworkMonitor.NetState.NET_WIFI;
        }
        switch (info.getSubtype()) {
            case TelephonyManager.NETWORK_TYPE_LTE:
                return NetworkMonitor.NetState.NET_4G;
            case TelephonyManager.NETWORK_TYPE_UMTS:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
                return NetworkMonitor.NetState.NET_3G;
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:
                return NetworkMonitor.NetState.NET_2G;
            default:
                return NetworkMonitor.NetState.NET_UNKNOWN;
        }
    }
}
