/*
 * Stand-in for the HTTP DNS SDK's network monitor: the kinds of network that it tells its
 * listeners of.
 */
package com.meituan.android.httpdns;

public class NetworkMonitor {

    public enum NetState {
        NET_WIFI, NET_4G, NET_3G, NET_2G, NET_UNKNOWN
    }

    private NetworkMonitor() {
    }
}
