/*
 * Reads connectivity through ConnectivityManager's active network. Connected needs a connection;
 * available also needs isAvailable. getNetworkType maps the active network to one of the NETWORK_
 * codes. A null context, a missing manager or no active network all count as no network. The local
 * IP comes from scanning interfaces.
 */
package com.sankuai.xm.base.util.net;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Collections;

/**
 * Network state for the IM SDK: whether a network is up, its kind, and this device's address.
 */
public class NetworkUtils2 {

    /**
     * Codes returned by getNetworkType; NETWORK_NONE also covers a network present but not
     * connected.
     */
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_OTHER = 3;

    public static boolean isConnected(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info != null && info.isConnected();
    }

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Stricter than isConnected: the network must also report itself available.
        return info != null && info.isAvailable() && info.isConnected();
    }

    /**
     * One of the NETWORK_ values: none, Wi-Fi, mobile or another kind.
     */
    public static int getNetworkType(Context context) {
        NetworkInfo info = activeNetwork(context);
        // Checks connection before type, so a disconnected Wi-Fi network answers NETWORK_NONE, not
        // NETWORK_WIFI.
        if (info == null || !info.isConnected()) {
            return NETWORK_NONE;
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return NETWORK_WIFI;
        }
        // Any connected type other than Wi-Fi or mobile, such as Ethernet, answers NETWORK_OTHER.
        return info.getType() == ConnectivityManager.TYPE_MOBILE ? NETWORK_MOBILE : NETWORK_OTHER;
    }

    /**
     * The first non-loopback IPv4 address of this device, or "" when there is none.
     */
    public static String getLocalIp() {
        try {
            // Interfaces and addresses are walked in the order the system lists them, and the
            // first match wins.
            for (NetworkInterface nif : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                for (InetAddress address : Collections.list(nif.getInetAddresses())) {
                    if (!address.isLoopbackAddress() && address instanceof Inet4Address) {
                        return address.getHostAddress();
                    }
                }
            }
        } catch (SocketException e) {
            // An interface listing error is treated the same as having no address.
            return "";
        }
        return "";
    }

    public static long getCurrentTime() {
        return System.currentTimeMillis();
    }

    private static NetworkInfo activeNetwork(Context context) {
        // Either a null context or a missing service yields null, which every caller reads as no
        // network.
        ConnectivityManager manager = context == null ? null : (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        return manager == null ? null : manager.getActiveNetworkInfo();
    }
}
