/*
 * Answers yes/no device questions without throwing when a context, adapter or location manager is
 * missing: each such case returns false. The checks are independent and may be called in any
 * order. Only hasLocationPermission hands the context on to PermissionUtil without checking it.
 */
package com.dianping.titans.ble;

import android.bluetooth.BluetoothAdapter;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.LocationManager;

import com.meituan.android.common.locate.util.PermissionUtil;

/**
 * The device checks that a BLE bridge call makes before it starts.
 */
public class BluetoothUtils {

    public static boolean hasBLESystemFeature(Context context) {
        return context != null && context.getPackageManager().hasSystemFeature(PackageManager.FEATURE_BLUETOOTH_LE);
    }

    public static boolean isBluetoothServiceEnable() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public static boolean isSupportBleAdvertising() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isMultipleAdvertisementSupported();
    }

    public static boolean isLocationServiceEnable(Context context) {
        LocationManager manager = context == null ? null : (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // Either provider being on counts as location enabled.
        return manager != null && (manager.isProviderEnabled(LocationManager.GPS_PROVIDER)
                || manager.isProviderEnabled(LocationManager.NETWORK_PROVIDER));
    }

    public static boolean hasLocationPermission(Context context) {
        return PermissionUtil.hasLocationPermission(context);
    }
}
