/*
 * Reads the device's network state from a Context and reports it as log events.
 * ConnectivityManager and TelephonyManager are fetched from the Context on first use and cached in
 * fields. getNetworkType reduces the active connection to a code: 0 for none or unknown, 1 for
 * Wi-Fi, and 2, 3 or 4 for the mobile generation from getMobileNetworkType. getNetworkTypeName
 * maps that code to a label. reportNetworkInfo takes a code from the caller and sends address and
 * operator or Wi-Fi details to AppEnv.logEvent under the "networkstatus" event.
 */
package com.dianping.networklog;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.telephony.TelephonyManager;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.net.Inet4Address;
import java.net.InetAddress;
import java.net.NetworkInterface;
import java.net.SocketException;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Map;

/**
 * 网络信息监控器类
 */

public class NetworkMonitor {

    /**
     * Stays null unless a patch is installed. When PatchProxy accepts a call against it, each
     * method returns through PatchProxy.accessDispatch instead of running its body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * 应用上下文
     */
    private Context context;

    /**
     * 网络管理器
     */
    private ConnectivityManager connectivityManager;

    /**
     * 电话管理器
     */
    private TelephonyManager telephonyManager;

    /**
     * Only stores the Context. System services are fetched lazily by the getters.
     */
    public NetworkMonitor(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "33cd250797de1f8ca672be07a99225c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "33cd250797de1f8ca672be07a99225c7");
            return;
        }
        this.context = context;
    }

    public static String intToIp(int ip) {
        if (PatchProxy.isSupport(new Object[]{new Integer(ip)}, null, changeQuickRedirect, true, "e39349c38dbfc4c53e6e4ee7b456c5a3", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{new Integer(ip)}, null, changeQuickRedirect, true, "e39349c38dbfc4c53e6e4ee7b456c5a3");
        }
        // Reads the lowest byte first, which puts the first octet of an int like
        // WifiInfo.getIpAddress first. For example, 0x0100A8C0 gives 192.168.0.1. Shifting binds
        // tighter than &, and the mask strips sign extension on negative ints.
        return (ip & 0xFF) + "." +
                ((ip >> 8) & 0xFF) + "." +
                ((ip >> 16) & 0xFF) + "." +
                (ip >> 24 & 0xFF);
    }

    /**
     * Returns 0 when there is no active network, when the type is neither Wi-Fi nor mobile, or
     * when anything throws. Mobile types are refined to 2, 3 or 4, or 0 if unrecognised.
     */
    private int getNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2b74d0129e5ede167063a1d37ddbd92d", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2b74d0129e5ede167063a1d37ddbd92d");
        }
        try {
            NetworkInfo networkInfo = getActiveNetworkInfo();

            if (networkInfo == null) {
                return 0;
            }

            switch (networkInfo.getType()) {

                case ConnectivityManager.TYPE_WIFI:
                    return 1;

                case ConnectivityManager.TYPE_MOBILE:
                    return getMobileNetworkType();

                default:
                    return 0;
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return 0;
    }

    /**
     * 获取网络管理器
     */
    public ConnectivityManager getConnectivityManager() {

        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8e699b1f05c79c99ffb6eaa8a796fa48", 6917529027641081856L)) {
            return (ConnectivityManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8e699b1f05c79c99ffb6eaa8a796fa48");
        }
        // If getSystemService throws, the field stays null and the lookup is retried on the next
        // call. getActiveNetworkInfo handles the null.
        if (connectivityManager == null) {
            try {
                connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

            } catch (Exception ignored) {

            }
        }

        return connectivityManager;
    }

    /**
     * 记录网络连接状态
     */
    public void reportNetworkInfo(int netWorkType) {
        if (PatchProxy.isSupport(new Object[]{new Integer(netWorkType)}, this, changeQuickRedirect, false, "3400aae681781ccb846a25942e95a4fe", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(netWorkType)}, this, changeQuickRedirect, false, "3400aae681781ccb846a25942e95a4fe");
            return;
        }

        // The code passed in is not checked against the live network. 0 takes the interface-scan
        // path, 1 takes the Wi-Fi path, and any other value logs nothing.
        if (netWorkType == 0) {
            try {
                Enumeration<NetworkInterface> enumerationInterface = NetworkInterface.getNetworkInterfaces();
                while (enumerationInterface.hasMoreElements()) {
                    NetworkInterface networkInterface = enumerationInterface.nextElement();
                    Enumeration<InetAddress> enumerationAddress = networkInterface.getInetAddresses();
                    while (enumerationAddress.hasMoreElements()) {
                        InetAddress inetAddress = enumerationAddress.nextElement();
                        // Logs one event for each non-loopback IPv4 address found on any
                        // interface, so several addresses produce several events. Only
                        // SocketException is caught, so exceptions from the operator or
                        // network-name lookups reach the caller.
                        if (!inetAddress.isLoopbackAddress() && (inetAddress instanceof Inet4Address)) {
                            String hostAddress = inetAddress.getHostAddress();
                            String mno = getOperatorName();
                            // Reports the cellular generation in upper case, such as "4G" or
                            // "UNKNOWN".
                            String networkInfo = getMobileNetworkName().toUpperCase();

                            Map<String, String> map = new HashMap<>();
                            map.put("ip", hostAddress);
                            map.put("mno", mno);
                            AppEnv.logEvent("networkstatus", "启动网络监控 , 当前网络 ： "
                                    + networkInfo, map);
                        }
                    }
                }
            } catch (SocketException e) {
                e.printStackTrace();
            }

        } else if (netWorkType == 1) {
            // A null wifiInfo skips logging entirely. Otherwise exactly one event is sent with the
            // three values below.
            WifiManager wm = (WifiManager) context.getSystemService(Context.WIFI_SERVICE);
            WifiInfo wifiInfo = wm.getConnectionInfo();
            if (wifiInfo != null) {
                String bssid = wifiInfo.getMacAddress();
                // The int form of the address is turned into dotted form by intToIp.
                String ip = intToIp(wifiInfo.getIpAddress());
                String ssid = wifiInfo.getSSID();

                String networkInfo = "WIFI";
                StringBuilder content = new StringBuilder("启动网络监控 , 当前网络 ： ").append(networkInfo);

                Map<String, String> map = new HashMap<>();
                map.put("bssid", bssid);
                map.put("wifi", ssid);
                map.put("ip", ip);
                AppEnv.logEvent("networkstatus", content.toString(), map);
            }
        }
    }

    /**
     * 获取电话管理器
     */
    public TelephonyManager getTelephonyManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c35950c3cd691703a770744b96ce90c2", 6917529027641081856L)) {
            return (TelephonyManager) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c35950c3cd691703a770744b96ce90c2");
        }
        // Cached like the connectivity manager. It stays null and is retried if getSystemService
        // throws.
        if (telephonyManager == null) {
            try {
                telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            } catch (Exception ignored) {

            }
        }
        return telephonyManager;
    }

    public String getNetworkTypeName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06feddbfb91dffd4b9627231cd1f7fe4", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06feddbfb91dffd4b9627231cd1f7fe4");
        }
        // getNetworkType only returns 0 through 4, so the empty default is never returned.
        String networkTypeStr = "";

        int type = getNetworkType();
        switch (type) {

            case 0:
                networkTypeStr = "unknown";
                break;
            case 1:
                networkTypeStr = "wifi";
                break;
            case 2:
                networkTypeStr = "2g";
                break;
            case 3:
                networkTypeStr = "3g";
                break;
            case 4:
                networkTypeStr = "4g";
                break;
            default:
                break;

        }
        return networkTypeStr;
    }

    public NetworkInfo getActiveNetworkInfo() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f5f033d87be89fff0fdc19705765a949", 6917529027641081856L)) {
            return (NetworkInfo) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f5f033d87be89fff0fdc19705765a949");
        }
        // Returns null when no ConnectivityManager could be obtained. getNetworkType treats null
        // as no network.
        ConnectivityManager connectivityManager = getConnectivityManager();

        if (connectivityManager == null) {
            return null;
        }
        return connectivityManager.getActiveNetworkInfo();
    }

    public String getOperatorName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "44a6525d52aa8ac080443a7bf6b90074", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "44a6525d52aa8ac080443a7bf6b90074");
        }
        // No exception is caught here, so failures surface to the caller.
        return getTelephonyManager().getNetworkOperatorName();
    }

    /**
     * 获取移动网络类型
     */
    public int getMobileNetworkType() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "203b67506d93d1f5b7dff7d08511144b", 6917529027641081856L)) {
            return (int) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "203b67506d93d1f5b7dff7d08511144b");
        }
        final TelephonyManager telephonyManager = getTelephonyManager();
        int network;
        try {
            // Any exception, including a null manager, gives 0, the same as an unrecognised type.
            network = telephonyManager.getNetworkType();
        } catch (Exception e) {
            return 0;
        }

        switch (network) {

            // Groups telephony constants by generation: these return 2, the next group 3, LTE 4,
            // and any other value falls through to 0.
            case TelephonyManager.NETWORK_TYPE_GPRS:
            case TelephonyManager.NETWORK_TYPE_EDGE:
            case TelephonyManager.NETWORK_TYPE_CDMA:

            case TelephonyManager.NETWORK_TYPE_1xRTT:
            case TelephonyManager.NETWORK_TYPE_IDEN:
                return 2;


            case TelephonyManager.NETWORK_TYPE_EVDO_0:
            case TelephonyManager.NETWORK_TYPE_EVDO_A:
            case TelephonyManager.NETWORK_TYPE_UMTS:

            case TelephonyManager.NETWORK_TYPE_EVDO_B:
            case TelephonyManager.NETWORK_TYPE_HSDPA:
            case TelephonyManager.NETWORK_TYPE_HSPA:
            case TelephonyManager.NETWORK_TYPE_HSUPA:
            case TelephonyManager.NETWORK_TYPE_EHRPD:

            case TelephonyManager.NETWORK_TYPE_HSPAP:
                return 3;


            case TelephonyManager.NETWORK_TYPE_LTE:
                return 4;
        }
        return 0;
    }

    public String getMobileNetworkName() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "de956afe22b72afc5468271d9b348801", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "de956afe22b72afc5468271d9b348801");
        }
        // Queries telephony directly, so even while on Wi-Fi it reports the cellular generation.
        switch (getMobileNetworkType()) {
            case 2:
                return "2g";

            case 3:
                return "3g";

            case 4:
                return "4g";

            default:
                return "unknown";
        }
    }


}
