/*
 * Static helpers that read device state: runtime permission grants, whether GPS, Wi-Fi and
 * Bluetooth are on, whether a GPS provider exists, and the Wi-Fi and Bluetooth LE scan-always
 * settings, plus calls that switch Wi-Fi and Bluetooth on or off. They share no state beyond the
 * static changeQuickRedirect. Every method first asks PatchProxy.isSupport, and if a patch claims
 * the call, the method returns whatever accessDispatch yields. Helpers that take a context return
 * false or -1 when it is null, and the Wi-Fi switches do nothing.
 */
package com.meituan.locate.tools.permission;

import android.app.Activity;
import android.app.Application;
import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.location.LocationManager;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.provider.Settings;
import android.support.v4.content.ContextCompat;
import android.support.v4.content.PermissionChecker;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class PermissionUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns true only if every name in strArr is granted, and stops at the first one that is
     * not: with two names where only the second is denied, both are checked and false comes from
     * the second. An empty array skips the loop and returns true, and a null array throws
     * NullPointerException in the for-each.
     */
    public static boolean hasPermissions(Context context, String[] strArr) {
        Object[] objArr = new Object[2];
        objArr[0] = context;
        objArr[1] = strArr;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "67fadc97a0c7b320b5a4617298b590fa", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "67fadc97a0c7b320b5a4617298b590fa")).booleanValue();
        }
        if (context == null) {
            return false;
        }
        // Apps targeting API 23 or higher use ContextCompat.checkSelfPermission, older targets go
        // through PermissionChecker.checkSelfPermission. A result of 0 means granted.
        int targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        for (String str : strArr) {
            if (targetSdkVersion >= 23) {
                if (ContextCompat.checkSelfPermission(context, str) != 0) {
                    return false;
                }
            } else if (PermissionChecker.checkSelfPermission(context, str) != 0) {
                return false;
            }
        }

        return true;
    }

    /**
     * Looks up the location service by the "location" name that Context.LOCATION_SERVICE holds and
     * asks whether the "gps" provider is enabled. enabled starts true and is cleared when the
     * manager is missing or the provider is off.
     */
    public static boolean isGpsEnabled(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        boolean enabled = true;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6aeafa17465bfdcf3896b9b5a51c9b0b", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6aeafa17465bfdcf3896b9b5a51c9b0b")).booleanValue();
        }
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        if (locationManager == null || !locationManager.isProviderEnabled("gps")) {
            enabled = false;
        }
        return enabled;
    }

    /**
     * Requires both coarse and fine location: with only coarse granted, hasPermissions passes the
     * first entry, fails on the fine one and returns false.
     */
    public static boolean hasLocationPermission(Activity activity) {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "abf9be53d7b58a17d7a3fb2f33ae63f5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "abf9be53d7b58a17d7a3fb2f33ae63f5")).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        return hasPermissions(activity, new String[]{"android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"});
    }

    /**
     * Single-permission wrapper over hasPermissions for READ_PHONE_STATE, behind the same null
     * guard.
     */
    public static boolean hasPhoneStatePermission(Activity activity) {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "03c0c1c70420b7bbfac15d57fd066889", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "03c0c1c70420b7bbfac15d57fd066889")).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        return hasPermissions(activity, new String[]{"android.permission.READ_PHONE_STATE"});
    }

    /**
     * Checks WRITE_EXTERNAL_STORAGE alone through hasPermissions.
     */
    public static boolean hasStoragePermission(Activity activity) {
        Object[] objArr = new Object[1];
        objArr[0] = activity;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "c0fd2283dc98d21f037e92087a56ebcf", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "c0fd2283dc98d21f037e92087a56ebcf")).booleanValue();
        }
        if (activity == null) {
            return false;
        }
        return hasPermissions(activity, new String[]{"android.permission.WRITE_EXTERNAL_STORAGE"});
    }

    /**
     * Uses the Application as the context for the "wifi" system service; a null input or a missing
     * WifiManager reads as off.
     */
    public static boolean isWifiEnabled(Application application) {
        Object[] objArr = new Object[1];
        objArr[0] = application;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "ef36be37602a627c5abda9979f268b8c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "ef36be37602a627c5abda9979f268b8c")).booleanValue();
        }
        if (application == null) {
            return false;
        }
        boolean enabled;
        WifiManager wifiManager = (WifiManager) application.getSystemService("wifi");
        if (wifiManager == null || !wifiManager.isWifiEnabled()) {
            enabled = false;
        } else {
            enabled = true;
        }
        return enabled;
    }

    /**
     * The patch test is inverted here: the local body runs only when no patch applies, and the
     * dispatch sits at the end. Wi-Fi is switched on only if a WifiManager exists and Wi-Fi is
     * off, so a repeat call does nothing. The method returns nothing, so callers learn the outcome
     * only by calling isWifiEnabled again.
     */
    public static void enableWifi(Application application) {
        Object[] objArr = new Object[1];
        objArr[0] = application;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "b2320882743bf019f25163d35a194096", 4611686018427387904L)) {
            if (application != null) {
                WifiManager wifiManager = (WifiManager) application.getSystemService("wifi");
                if (wifiManager != null && !wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(true);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "b2320882743bf019f25163d35a194096");
    }

    /**
     * Mirror of enableWifi: asks for Wi-Fi off only while it is on, and otherwise returns without
     * making a call.
     */
    public static void disableWifi(Application application) {
        Object[] objArr = new Object[1];
        objArr[0] = application;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "84ec9b25fb5f80d7e7471dabedc926e5", 4611686018427387904L)) {
            if (application != null) {
                WifiManager wifiManager = (WifiManager) application.getSystemService("wifi");
                if (wifiManager != null && wifiManager.isWifiEnabled()) {
                    wifiManager.setWifiEnabled(false);
                    return;
                }
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "84ec9b25fb5f80d7e7471dabedc926e5");
    }

    /**
     * BluetoothAdapter.getDefaultAdapter returns null on a device without Bluetooth, and then
     * nothing happens; enable is requested only while the adapter is off.
     */
    public static void enableBluetooth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "a94e232ab36fd5d62b824b8e03d94f6d", 4611686018427387904L)) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null && !defaultAdapter.isEnabled()) {
                defaultAdapter.enable();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "a94e232ab36fd5d62b824b8e03d94f6d");
    }

    /**
     * Same guards as enableBluetooth, requesting disable only while the adapter is on.
     */
    public static void disableBluetooth() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "bf8e9614f93dce52705e46181c899768", 4611686018427387904L)) {
            BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
            if (defaultAdapter != null && defaultAdapter.isEnabled()) {
                defaultAdapter.disable();
                return;
            }
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "bf8e9614f93dce52705e46181c899768");
    }

    /**
     * A device with no Bluetooth, which gives a null default adapter, reads as off.
     */
    public static boolean isBluetoothEnabled() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "f149392cd68e1c733e360d37685ab3fb", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "f149392cd68e1c733e360d37685ab3fb")).booleanValue();
        }
        BluetoothAdapter defaultAdapter = BluetoothAdapter.getDefaultAdapter();
        return defaultAdapter != null && defaultAdapter.isEnabled();
    }

    /**
     * Returns one of three kinds of value: -1 when the context is null or the device runs API 17
     * or lower, the stored Settings.Global value (0 when the key is unset), and 0 when reading
     * throws. So -1 means the setting was never read, while 0 covers off, unset and failed alike.
     */
    public static int getWifiScanAlwaysEnabled(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect = PermissionUtils.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d32a97b12c8bff1f10ff03626f723e8a", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d32a97b12c8bff1f10ff03626f723e8a")).intValue();
        }
        if (context == null) {
            return -1;
        }
        try {
            if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                return -1;
            }
            return Settings.Global.getInt(context.getContentResolver(), "wifi_scan_always_enabled", 0);
        } catch (Exception e) {
            e.printStackTrace();
            return 0;
        }
    }

    /**
     * Unlike isGpsEnabled, this asks whether a "gps" provider exists at all, enabled or not, so a
     * device with GPS switched off returns true here but false there. A null context, service or
     * provider list each gives false.
     */
    public static boolean hasGpsProvider(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "3362d122c8fed116387fadb049c771b5", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "3362d122c8fed116387fadb049c771b5")).booleanValue();
        }
        if (context == null) {
            return false;
        }
        LocationManager locationManager = (LocationManager) context.getSystemService("location");
        if (locationManager == null) {
            return false;
        }
        List<String> allProviders = locationManager.getAllProviders();
        if (allProviders == null) {
            return false;
        }
        return allProviders.contains("gps");
    }

    /**
     * Gives the same three kinds of result as getWifiScanAlwaysEnabled, read from the
     * "ble_scan_always_enabled" global setting; PermissionListAdapter treats anything but 1 as
     * off.
     */
    public static int getBleScanAlwaysEnabled(Context context) {
        Object[] objArr = new Object[1];
        objArr[0] = context;
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "47c852492db7b57d84895d83e196100d", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "47c852492db7b57d84895d83e196100d")).intValue();
        } else if (context == null) {
            return -1;
        } else {
            try {
                if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.JELLY_BEAN_MR1) {
                    return -1;
                }
                return Settings.Global.getInt(context.getContentResolver(), "ble_scan_always_enabled", 0);
            } catch (Exception e) {
                e.printStackTrace();
                return 0;
            }
        }
    }
}
