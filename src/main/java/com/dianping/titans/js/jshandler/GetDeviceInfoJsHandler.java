/*
 * Gathers device details for a JavaScript caller and returns them as one JSON object, with the
 * work done on a background thread. exec builds the object from Build fields, the battery level
 * and the mac and imei helpers. Any Throwable turns into an error callback instead of a result.
 * The static mac and imei fields are shared by every instance, so a value one call stores is
 * reused by later calls. imei() first asks the KNB environment on newer platforms. Otherwise it
 * uses a file cache tied to OS release, model and brand, then TelephonyManager, and rewrites or
 * deletes the file based on what it finds.
 */
package com.dianping.titans.js.jshandler;

import android.Manifest;
import android.content.Context;
import android.net.wifi.WifiManager;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.cipstorage.CIPStorageConfig;
import com.sankuai.meituan.android.knb.KNBRuntime;
import com.sankuai.meituan.android.knb.KNBWebManager;
import com.sankuai.meituan.android.knb.util.AndroidAdapter;
import com.sankuai.meituan.android.knb.util.DeviceInfo;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;

import org.json.JSONObject;

public class GetDeviceInfoJsHandler extends BaseJsHandler {

    /**
     * File name under which the two-line cached IMEI record is stored.
     */
    private static final String NAME_IMEI = "cached_imei";

    /**
     * Null means not yet resolved, and an empty string means the permission check failed; both
     * fields live for the whole process.
     */
    private static String mac;
    private static String imei;

    @Override
    public void exec() {
        // File reads and system service calls run on the pool, so the callback comes from a pool
        // thread.
        KNBRuntime.getRuntime().executeOnThreadPool(new Runnable() {
            @Override
            public void run() {
                JSONObject result = new JSONObject();
                try {
                    Context context = jsHost().getContext();

                    result.put("", "Android");
                    result.put("osVersion", Build.VERSION.RELEASE);
                    result.put("manufacturer", Build.MANUFACTURER);
                    result.put("model", Build.MODEL);
                    result.put("idfa", "");
                    result.put("", "");
                    result.put("battery", DeviceInfo.getRemainingBattery(context));
                    result.put("mac", mac(context));
                    result.put("imei", imei());
                } catch (Throwable e) {
                    // A failure anywhere, including inside imei() or mac(), sends the stack trace
                    // as an error, and the return skips the success callback.
                    jsCallbackError(8, Log.getStackTraceString(e));
                    return;
                }
                jsCallback(result);
            }
        });
    }

    @Override
    public int jsHandlerType() {
        return 1;
    }

    /**
     * 获取设备IMEI
     *
     * @return 设备IMEI
     */
    private String imei() {
        // When androidCompatQ holds and an environment exists, its device id is returned without
        // touching the static cache; a null environment falls through to the older path.
        if (AndroidAdapter.androidCompatQ()) {
            KNBWebManager.IEnvironment iEnvironment = KNBWebManager.getEnvironment();
            if (iEnvironment != null) {
                return iEnvironment.getDeviceId();
            }
        }
        if (imei != null) {
            return imei;
        } else if (!isPermissionGranted(jsHost().getContext(), Manifest.permission.READ_PHONE_STATE)) {
            imei = "";
            return imei;
        }

        // Fingerprint that ties a cached id to this OS build, for example "10;Pixel 4;google"; an
        // OS upgrade changes it and invalidates the cache.
        String deviceInfo = Build.VERSION.RELEASE + ";" + Build.MODEL + ";" + Build.BRAND;
        // The stored record is newline-separated, so the fingerprint is capped at 64 chars and
        // must not contain newlines of its own.
        if (deviceInfo.length() > 64) {
            deviceInfo = deviceInfo.substring(0, 64);
        }
        if (deviceInfo.indexOf('\n') >= 0) {
            deviceInfo = deviceInfo.replace('\n', ' ');
        }

        // cached imei
        String cacheInfo = null;
        String cachedImei = null;
        try {
            File file = CIPStorageCenter.requestFilePath(jsHost().getContext(), "mtplatform_titans",
                    NAME_IMEI, CIPStorageConfig.CONFIG_NON_USER_CACHE);
            // A single read of at most 1024 bytes is expected to hold "fingerprint\nimei\n". A
            // missing file, fewer than two newlines or an empty read throws, and the catch leaves
            // both values null.
            FileInputStream input = new FileInputStream(file);
            byte[] buffer = new byte[1024];
            int len = 0;
            try {
                len = input.read(buffer);
            } finally {
                input.close();
            }
            String content = new String(buffer, 0, len, "UTF-8");
            int pos1 = content.indexOf('\n');
            cacheInfo = content.substring(0, pos1);
            int pos2 = content.indexOf('\n', pos1 + 1);
            cachedImei = content.substring(pos1 + 1, pos2);
        } catch (Exception e) {
        }
        // The cached id is used only when the stored fingerprint equals the current one; otherwise
        // null forces a fresh query.
        if (deviceInfo.equals(cacheInfo)) {
            imei = cachedImei;
        } else {
            imei = null;
        }

        // IMEI by DeviceId
        if (imei == null) {
            try {
                TelephonyManager manager = (TelephonyManager) jsHost().getContext()
                        .getSystemService(Context.TELEPHONY_SERVICE);
                imei = manager.getDeviceId();
                if (imei != null) {
                    // A device id is accepted only if it has at least 8 chars that are not all the
                    // same, so "00000000" is rejected and "35693803" is kept.
                    if (imei.length() >= 8) {
                        boolean withAllSameDigits = true;
                        char first = imei.charAt(0);
                        for (int i = 0, len = imei.length(); i < len; ++i) {
                            if (first != imei.charAt(i)) {
                                withAllSameDigits = false;
                                break;
                            }
                        }
                        if (withAllSameDigits) {
                            imei = null;
                        }
                    } else {
                        imei = null;
                    }
                }
            } catch (Exception e) {
            }

            // A valid id is written as the two-line record; otherwise the file is deleted so a
            // stale record cannot match later.
            if (imei != null) {
                // store
                try {
                    File file = CIPStorageCenter.requestFilePath(jsHost().getContext(), "mtplatform_titans",
                            NAME_IMEI, CIPStorageConfig.CONFIG_NON_USER_CACHE);
                    FileOutputStream output = new FileOutputStream(file);
                    byte[] content = (deviceInfo + "\n" + imei + "\n").getBytes("UTF-8");
                    try {
                        output.write(content);
                    } finally {
                        output.close();
                    }
                } catch (Exception e) {
                }
            } else {
                File file = CIPStorageCenter.requestFilePath(jsHost().getContext(), "mtplatform_titans",
                        NAME_IMEI, CIPStorageConfig.CONFIG_NON_USER_CACHE);
                file.delete();
            }
        }

        // final adjust
        if (imei == null) {
            // Guarantees a non-null result, and because the static field is set, later calls
            // return this same value without querying again.
            imei = "00000000000000";
        }

        return imei;
    }

    /**
     * Returns empty on newer platforms and otherwise gates the Wi-Fi lookup on READ_PHONE_STATE.
     * An exception returns empty without caching, so the next call tries again.
     */
    private String mac(Context context) {
        if (AndroidAdapter.androidCompatQ()) {
            return "";
        }
        if (mac != null) {
            return mac;
        } else if (!isPermissionGranted(context, Manifest.permission.READ_PHONE_STATE)) {
            mac = "";
            return mac;
        }

        try {
            WifiManager wifiManager = (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
            mac = wifiManager.getConnectionInfo().getMacAddress();
            return mac;
        } catch (Exception e) {
            return "";
        }
    }

}
