/*
 * Reads device and environment facts for display or reporting: network type and its label, total
 * memory, CPU frequency and model from system files, the wifi IP address and the current time as
 * text. Most methods catch IO failures, print the stack trace, and return null or a fixed
 * placeholder. getNetworkTypeName is the only method built on another: it maps the numeric result
 * of getNetworkType to a label.
 */
package com.meituan.tripBiz.library.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiManager;
import android.text.format.Formatter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public class DeviceInfoUtils2 {
    /**
     * Methods that begin with PatchProxy.isSupport pass the call to accessDispatch when
     * patchRedirect supplies a replacement, and return that result.
     */
    public static ChangeQuickRedirect patchRedirect;

    // Returns 0 for no network, 1 for wifi, 2/3/4 for 2G/3G/4G and 5 for other mobile networks.
    public static int getNetworkType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "6da6faacccd987344e5d3aa98a1be454", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "6da6faacccd987344e5d3aa98a1be454")).intValue();
        }
        // Stays 0 when neither wifi nor mobile is connected or connecting, even though an active
        // network was reported.
        int i = 0;
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService("connectivity");
        if (connectivityManager == null) {
            return 0;
        }
        NetworkInfo activeNetworkInfo = connectivityManager.getActiveNetworkInfo();
        if (activeNetworkInfo == null || !activeNetworkInfo.isAvailable()) {
            return 0;
        }
        // Wifi that is connected or still connecting takes priority over mobile, so a device with
        // both reports 1.
        NetworkInfo networkInfo = connectivityManager.getNetworkInfo(1);
        if (networkInfo != null) {
            NetworkInfo.State state = networkInfo.getState();
            if (state != null && (state == NetworkInfo.State.CONNECTED || state == NetworkInfo.State.CONNECTING)) {
                return 1;
            }
        }
        NetworkInfo networkInfo2 = connectivityManager.getNetworkInfo(0);
        if (networkInfo2 != null) {
            NetworkInfo.State state2 = networkInfo2.getState();
            String subtypeName = networkInfo2.getSubtypeName();
            if (state2 != null && (state2 == NetworkInfo.State.CONNECTED || state2 == NetworkInfo.State.CONNECTING)) {
                // The generation is chosen from the subtype of the active network, not from the
                // mobile NetworkInfo read above.
                switch (activeNetworkInfo.getSubtype()) {
                    case 1:
                    case 2:
                    case 4:
                    case 7:
                    case 11:
                        i = 2;
                        break;
                    case 3:
                    case 5:
                    case 6:
                    case 8:
                    case 9:
                    case 10:
                    case 12:
                    case 14:
                    case 15:
                        i = 3;
                        break;
                    case 13:
                        i = 4;
                        break;
                    default:
                        // For a subtype code not listed above, these three subtype names still
                        // count as 3G; any other name gives 5.
                        if (!subtypeName.equalsIgnoreCase("TD-SCDMA") && !subtypeName.equalsIgnoreCase("WCDMA") && !subtypeName.equalsIgnoreCase("CDMA2000")) {
                            i = 5;
                            break;
                        } else {
                            i = 3;
                            break;
                        }
                }
            }
        }
        return i;
    }

    public static String getMemorySize(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "40ec803eb6d3cb611f5dfb52e8d45c1b", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "40ec803eb6d3cb611f5dfb52e8d45c1b");
        }
        try {
            // Only the first line of /proc/meminfo is read, and every digit on it is kept in
            // order.
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(new FileInputStream(new File("/proc/meminfo"))));
            String readLine = bufferedReader.readLine();
            StringBuffer stringBuffer = new StringBuffer();
            for (char c : readLine.toCharArray()) {
                if (c >= '0' && c <= '9') {
                    stringBuffer.append(c);
                }
            }
            // The digits are read as kilobytes and scaled by 1024 for formatFileSize. An empty or
            // missing line throws, is caught below, and gives null.
            return Formatter.formatFileSize(context, Long.parseLong(stringBuffer.toString()) * 1024);
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }

    public static String getCpuFrequency() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "e1b9ff3dd2a5e3bdbc5f8c39d08819a3", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "e1b9ff3dd2a5e3bdbc5f8c39d08819a3");
        }
        String frequency = "N/A";
        try {
            // The file's value is integer-divided by 1000000 and tagged "GHz", so 1800000 becomes
            // "1GHz". A missing file or IO error keeps "N/A". A non-numeric or null line throws
            // NumberFormatException, which these catches do not handle.
            frequency = (Integer.valueOf(new BufferedReader(new FileReader("/sys/devices/system/cpu/cpu0/cpufreq/scaling_cur_freq")).readLine()).intValue() / 1000000) + "GHz";
        } catch (FileNotFoundException e) {
            e.printStackTrace();
        } catch (IOException e2) {
            e2.printStackTrace();
        }
        return frequency;
    }

    public static String getCpuModel() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "6d0aea06158f28e27954306ae84acce8", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "6d0aea06158f28e27954306ae84acce8");
        }
        try {
            // The first line of /proc/cpuinfo is split at the first colon followed by whitespace.
            // "Processor : X" yields "X".
            String[] parts = new BufferedReader(new FileReader("/proc/cpuinfo")).readLine().split(":\\s+", 2);
            for (int i = 0; i < parts.length; i++) {
            }
            // A line without such a colon leaves one part, and this index throws, uncaught.
            return parts[1];
        } catch (FileNotFoundException e) {
            e.printStackTrace();
            return null;
        } catch (IOException e2) {
            e2.printStackTrace();
            return null;
        }
    }

    public static String getIpAddress2(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "bf4bedfe5ad8fe5b214ac01fd54e350f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "bf4bedfe5ad8fe5b214ac01fd54e350f");
        }
        WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        if (wifiManager != null && wifiManager.isWifiEnabled()) {
            // Gives null when wifi is off, even if another network is connected.
            return formatIpAddress(wifiManager.getConnectionInfo().getIpAddress());
        }
        return null;
    }

    private static String formatIpAddress(int ipAddress) {
        // The low byte comes first, so 0x0100A8C0 becomes 192.168.0.1.
        return PatchProxy.isSupport(new Object[]{new Integer(ipAddress)}, null, patchRedirect, true, "c6adb673a87fd8da2329dfdc31345825", 4611686018427387904L) ? (String) PatchProxy.accessDispatch(new Object[]{new Integer(ipAddress)}, null, patchRedirect, true, "c6adb673a87fd8da2329dfdc31345825") : (ipAddress & 255) + "." + ((ipAddress >> 8) & 255) + "." + ((ipAddress >> 16) & 255) + "." + ((ipAddress >> 24) & 255);
    }

    public static String getCurrentTime() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "3e9ae1d603a4a8d443554fda4dcf7f63", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "3e9ae1d603a4a8d443554fda4dcf7f63");
        }
        // A new formatter is built on every call, so no SimpleDateFormat instance is shared
        // between threads.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.CHINA).format(new Date());
    }

    public static String getNetworkTypeName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, patchRedirect, true, "196491cf16f724afb77278ee028778db", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, patchRedirect, true, "196491cf16f724afb77278ee028778db");
        }
        switch (getNetworkType(context)) {
            case 0:
                return "无网络连接";
            case 1:
                return "wifi";
            case 2:
                return "2G";
            case 3:
                return "3G";
            case 4:
                return "4G";
            // Codes without a label, such as 5 for other mobile networks, give an empty string.
            default:
                return "";
        }
    }
}
