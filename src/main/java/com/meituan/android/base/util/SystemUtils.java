/*
 * Collects the distinct SSIDs from the device's latest Wi-Fi scan results. It returns an empty
 * list when the context is null, no WifiManager is available, neither location permission is
 * granted, or reading the results throws. The WifiManager it looks up is kept in a public static
 * field, which is overwritten on every call.
 */
package com.meituan.android.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.wifi.ScanResult;
import android.net.wifi.WifiManager;
import android.support.v4.content.ContextCompat;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;
import java.util.List;

public class SystemUtils {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static WifiManager wifiManager;

    public static List<String> getWifiSSIDs(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        List<ScanResult> scanResults = null;
        // Static method, so PatchProxy is given a null receiver and true for the static flag.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "846a04d44b5e8a1544dfe62e64044f95", 4611686018427387904L)) {
            return (List) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "846a04d44b5e8a1544dfe62e64044f95");
        }
        // Created before any check, so the unpatched path always returns a list and never null.
        List<String> ssids = new ArrayList<>();
        if (context == null) {
            return ssids;
        }
        // The lookup goes through the application context, so the stored manager is not tied to
        // the caller's context.
        wifiManager = (WifiManager) context.getApplicationContext().getSystemService("wifi");
        try {
            // scan results are only read when a location permission is granted
            if (wifiManager == null || (ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_COARSE_LOCATION") != PackageManager.PERMISSION_GRANTED && ContextCompat.checkSelfPermission(context, "android.permission.ACCESS_FINE_LOCATION") != PackageManager.PERMISSION_GRANTED)) {
                scanResults = null;
            } else {
                scanResults = wifiManager.getScanResults();
            }
        } catch (Exception unused) {
        }
        // An exception while reading leaves scanResults null, which yields the empty result.
        if (!CollectionUtils.isEmpty(scanResults)) {
            for (ScanResult scanResult : scanResults) {
                // Skips null entries and removes duplicates by scanning the list, keeping
                // first-seen order: scan results A, B, A give [A, B].
                if (scanResult != null && !ssids.contains(scanResult.SSID)) {
                    ssids.add(scanResult.SSID);
                }
            }
        }
        return ssids;
    }
}
