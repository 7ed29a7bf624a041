/*
 * Reports the outcome of a location attempt to two sinks: a JSON record passed to Holmes.log under
 * "locateTag", and a numeric status code sent through UnionIdMonitor's pv call under the command
 * "locate_status". On success, locSucceededLog records coordinates, provider, accuracy and load
 * time with code 13001. On failure, locFailedLog runs the network, permission and location-service
 * checks in that order. Each check logs its own JSON record and returns a reason string, and a
 * timeout test follows them. The reasons are joined with "/" into one summary record, while only
 * the first cause found becomes the status code. Every method first offers its call to PatchProxy
 * and returns the dispatched result when isSupport accepts it.
 */
package com.meituan.android.singleton;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.pm.PackageManager;
import android.location.Location;
import android.location.LocationManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.android.common.holmes.Holmes;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.common.net.UnionIdMonitor;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONObject;

public class LocationReport {
    /**
     * Passed as the redirect object to every PatchProxy.isSupport and accessDispatch pair in this
     * class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final String LOCATE_STATUS_CAT_COMMOND = "locate_status";
    /**
     * Threshold at or above which locFailedLog counts loadTime as a timeout; it is compared
     * directly with loadTime, so it shares that value's unit.
     */
    private static final long LOCATE_TIMEOUT_TIME = 10000;

    private static final String HOLMES_TAG = "locateTag";
    /**
     * Status codes sent by catReport. 13001 marks success. On failure, locFailedLog picks the
     * first that applies in the order network 13012, permission 13011, location service 13014 and
     * timeout 13010, and sends 13013 when none applies.
     */
    private static final int SUCCEEDED_CAT_CODE = 13001;
    private static final int NON_NETWORK_CAT_CODE = 13012;
    private static final int NON_PERMISSION_CAT_CODE = 13011;
    private static final int NON_LOCSERVICE_CAT_CODE = 13014;
    private static final int TIMEOUT_CAT_CODE = 13010;
    private static final int OTHERERROR_CAT_CODE = 13013;

    public static void locSucceededLog(Location lo, long loadTime) {
        // When PatchProxy accepts the call, the dispatched version runs instead and the body below
        // is skipped.
        if (PatchProxy.isSupport(new Object[]{lo, new Long(loadTime)}, null, changeQuickRedirect, true, "a4f1b0de20613af4f0bd86615b290225", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{lo, new Long(loadTime)}, null, changeQuickRedirect, true, "a4f1b0de20613af4f0bd86615b290225");
            return;
        }
        Application application = ApplicationSingleton.getInstance();
        JSONObject dataJson = new JSONObject();
        // Stays null if building the JSON throws, which suppresses the Holmes entry but not the
        // status report below.
        String data = null;
        try {
            dataJson.put("tag", tag());
            dataJson.put("level", "info");
            dataJson.put("datetime", datetime());
            // With a null Location the record still carries tag, level, datetime and load_time.
            // Coordinates are written as one "latitude,longitude" string, e.g. 31.2 and 121.5
            // become "31.2,121.5".
            if (lo != null) {
                dataJson.put("location", lo.getLatitude() + "," + lo.getLongitude());
                dataJson.put("locate_type", lo.getProvider());
                dataJson.put("accuracy", lo.getAccuracy());
            }
            dataJson.put("load_time", loadTime);
            data = dataJson.toString();
        } catch (Exception e) {
        }

        if (data != null) {
            Holmes.log(HOLMES_TAG,data);
        }

        // Code 13001 is sent whether or not the JSON record was logged.
        catReport(application,SUCCEEDED_CAT_CODE);
    }

    public static void locFailedLog(long loadTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(loadTime)}, null, changeQuickRedirect, true, "166c1816f67cf031bb91f85eaa887394", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(loadTime)}, null, changeQuickRedirect, true, "166c1816f67cf031bb91f85eaa887394");
            return;
        }
        Application application = ApplicationSingleton.getInstance();
        StringBuilder builder = new StringBuilder();
        // only the first detected cause is reported as a status code
        boolean hasReported = false;

        // The network check runs first, so when the network is unavailable its code is the one
        // reported and no hasReported test is needed here. The checks below still run and still
        // log their own records.
        String netCat = networkStatusLog(application);
        if (!TextUtils.isEmpty(netCat)) {
            // A "/" is prefixed only when the builder already holds text, so the summary never
            // starts with a separator.
            builder.append((builder.length() > 0) ? "/" : "").append(netCat);
            hasReported = true;
            catReport(application,NON_NETWORK_CAT_CODE);
        }
        String permissionCat = permissionCheckLog(application);
        if (!TextUtils.isEmpty(permissionCat)) {
            builder.append((builder.length() > 0) ? "/" : "").append(permissionCat);
            if (!hasReported) {
                hasReported = true;
                catReport(application,NON_PERMISSION_CAT_CODE);
            }
        }
        String locationCat = locServiceLog(application);
        if (!TextUtils.isEmpty(locationCat)) {
            builder.append((builder.length() > 0) ? "/" : "").append(locationCat);
            if (!hasReported) {
                hasReported = true;
                catReport(application,NON_LOCSERVICE_CAT_CODE);
            }
        }
        // Example: network up, only the coarse permission denied, both location providers off and
        // loadTime 12000 give error_data "ACCESS_COARSE_LOCATION failed/locate service not
        // available/timeout". Only code 13011 is sent, because the permission check was the first
        // to fire.
        if (loadTime >= LOCATE_TIMEOUT_TIME) {
            builder.append((builder.length() > 0) ? "/" : "").append("timeout");
            if (!hasReported) {
                hasReported = true;
                catReport(application,TIMEOUT_CAT_CODE);
            }
        }
        // Covers a failure with no detected cause. For example, network up, all four permissions
        // granted, a provider enabled and loadTime 9999 report 13013, and the record has no
        // error_data key.
        if(!hasReported){
            catReport(application,OTHERERROR_CAT_CODE);
        }

        String errorData = builder.toString();
        JSONObject logJson = new JSONObject();
        String data = null;
        try {
            logJson.put("tag", tag());
            logJson.put("level", "info");
            logJson.put("datetime", datetime());
            logJson.put("load_time", loadTime);
            // The error_data key is left out entirely when no reason was collected.
            if (!TextUtils.isEmpty(errorData)) {
                logJson.put("error_data", errorData);
            }
            data = logJson.toString();
        } catch (Exception e) {
        }

        if (data != null) {
            Holmes.log(HOLMES_TAG, data);
        }

    }
    /**
     * Sends one status code through the UnionIdMonitor instance for the context, with the fixed
     * command "locate_status" and zero in every other numeric slot.
     */
    private static void catReport(Context context, int commond){
        if (PatchProxy.isSupport(new Object[]{context,commond}, null, changeQuickRedirect, true, "8ceb33b0d5adb70bfb273309318f6a78", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context,commond}, null, changeQuickRedirect, true, "8ceb33b0d5adb70bfb273309318f6a78");
            return;
        }
        UnionIdMonitor monitor = UnionIdMonitor.getInstance(context);
        monitor.pv(0, LOCATE_STATUS_CAT_COMMOND, 0, 0, commond, 0, 0, 0);
    }

    /**
     * Checks four permissions and logs one record marking each as "1" for granted or "0" for
     * denied. Returns the failure messages of the denied ones joined with "/", which is empty when
     * all four are granted.
     */
    private static String permissionCheckLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "6dd1e203cb5e3792ee1fe050a78321e0", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "6dd1e203cb5e3792ee1fe050a78321e0");
        }
        StringBuilder builder = new StringBuilder();

        JSONObject jsonData = new JSONObject();
        JSONObject permissionJsonData = new JSONObject();
        String data = null;
        try {
            jsonData.put("tag", tag());
            jsonData.put("level", "info");
            jsonData.put("datetime", datetime());
            // checkPermissionGranted returns {grantedFlag, failureMessage}. The message is null
            // when the permission is granted, and TextUtils.isEmpty treats that null as empty.
            String[] coarsePermission = checkPermissionGranted(context, "android.permission.ACCESS_COARSE_LOCATION");
            if (!TextUtils.isEmpty(coarsePermission[1])) {
                builder.append(coarsePermission[1]);
            }
            permissionJsonData.put("ACCESS_COARSE_LOCATION", coarsePermission[0]);

            String[] finePermission = checkPermissionGranted(context, "android.permission.ACCESS_FINE_LOCATION");
            if (!TextUtils.isEmpty(finePermission[1])) {
                builder.append((builder.length() > 0) ? "/" : "").append(finePermission[1]);
            }
            permissionJsonData.put("ACCESS_FINE_LOCATION", finePermission[0]);

            String[] accessWifiPermission = checkPermissionGranted(context, "android.permission.ACCESS_WIFI_STATE");
            if (!TextUtils.isEmpty(accessWifiPermission[1])) {
                builder.append((builder.length() > 0) ? "/" : "").append(accessWifiPermission[1]);
            }
            permissionJsonData.put("ACCESS_WIFI_STATE", accessWifiPermission[0]);

            String[] readPhonePermission = checkPermissionGranted(context, "android.permission.READ_PHONE_STATE");
            if (!TextUtils.isEmpty(readPhonePermission[1])) {
                builder.append((builder.length() > 0) ? "/" : "").append(readPhonePermission[1]);
            }
            permissionJsonData.put("READ_PHONE_STATE", readPhonePermission[0]);

            jsonData.put("permssions", permissionJsonData);
            data = jsonData.toString();
        } catch (Exception e) {
        }

        if (data != null) {
            Holmes.log(HOLMES_TAG, data);
        }

        return builder.toString();
    }

    /**
     * Logs whether a GPS or network location provider is enabled, as "1" or "0". Returns
     * locationInfo's failure text, which is null when a provider is enabled; locFailedLog tests it
     * with TextUtils.isEmpty, so null counts as no failure.
     */
    private static String locServiceLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f79dc21369221f96be78c3b2d2875ef2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f79dc21369221f96be78c3b2d2875ef2");
        }
        String locationJson[] = locationInfo(context);
        JSONObject jsonData = new JSONObject();
        String data = null;
        try {
            jsonData.put("tag", tag());
            jsonData.put("level", "info");
            jsonData.put("datetime", datetime());
            jsonData.put("locationInfo", locationJson[0]);

            data = jsonData.toString();

        } catch (Exception e) {
        }

        if (data != null) {
            Holmes.log(HOLMES_TAG, data);
        }

        return locationJson[1];
    }

    /**
     * Logs the network type label and the availability flag. Returns "network not available", or
     * null when the active network is available.
     */
    private static String networkStatusLog(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a72140546633ed796cd9ac1f7c90a617", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a72140546633ed796cd9ac1f7c90a617");
        }

        String netJson[] = isNetworkConnected(context);
        JSONObject jsonData = new JSONObject();
        String data = null;
        try {
            jsonData.put("tag", tag());
            jsonData.put("level", "info");
            jsonData.put("datetime", datetime());
            jsonData.put("networkType", getNetworkType(context));
            jsonData.put("networkStatus", netJson[0]);
            data = jsonData.toString();

        } catch (Exception e) {
        }

        if (data != null) {
            Holmes.log(HOLMES_TAG, data);
        }

        return netJson[1];
    }

    private static String datetime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "ab496b000d72d074b89d6e4e1505fea9", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "ab496b000d72d074b89d6e4e1505fea9");
        }
        // A new formatter is built on each call, so no SimpleDateFormat instance is shared between
        // callers. The pattern puts milliseconds after the seconds, separated by a colon.
        return new SimpleDateFormat("yyyy-MM-dd HH:mm:ss:SSS", Locale.getDefault()).format(new Date());
    }

    private static String tag() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "0fa371c4c899e54d0169d1d8145dd949", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "0fa371c4c899e54d0169d1d8145dd949");
        }
        // The tag is the current epoch time in milliseconds as a decimal string, so each record is
        // stamped at the moment it is built.
        return String.valueOf(System.currentTimeMillis());
    }

    /**
     * Returns a two-element array. Index 0 is "1" or "0" for granted. Index 1 holds a "<NAME>
     * failed" message only when one of the four named permissions is denied, and is otherwise
     * null.
     */
    private static String[] checkPermissionGranted(Context context, String permission) {
        if (PatchProxy.isSupport(new Object[]{context, permission}, null, changeQuickRedirect, true, "e8512d912c62b71905c62bd04ef9894e", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{context, permission}, null, changeQuickRedirect, true, "e8512d912c62b71905c62bd04ef9894e");
        }
        boolean isGranted = false;
        // checkSelfPermission exists only from API 23 (M); older releases use checkPermission with
        // this process's pid and uid.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            isGranted = (context.checkSelfPermission(permission) == PackageManager.PERMISSION_GRANTED);
        } else {
            isGranted = (context.checkPermission(permission, android.os.Process.myPid(), android.os.Process.myUid()) == PackageManager.PERMISSION_GRANTED);
        }
        String[] result = new String[2];
        result[0] = (isGranted ? "1" : "0");
        if (!isGranted) {
            if (Manifest.permission.ACCESS_COARSE_LOCATION.equals(permission)) {
                result[1] = "ACCESS_COARSE_LOCATION failed";
            } else if (Manifest.permission.ACCESS_FINE_LOCATION.equals(permission)) {
                result[1] = "ACCESS_FINE_LOCATION failed";
            } else if (Manifest.permission.ACCESS_WIFI_STATE.equals(permission)) {
                result[1] = "ACCESS_WIFI_STATE failed";
            } else if (Manifest.permission.READ_PHONE_STATE.equals(permission)) {
                result[1] = "READ_PHONE_STATE failed";
            }
        }
        return result;
    }

    /**
     * Uses the same two-slot shape as checkPermissionGranted. Index 0 is "1" when the GPS or
     * network provider is enabled, and index 1 holds a message only when neither is.
     */
    private static String[] locationInfo(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "f5cc7f5d571f04419f261e44970edc4b", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "f5cc7f5d571f04419f261e44970edc4b");
        }
        String[] resultInfo = new String[2];
        LocationManager lm = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        boolean isReal = false;
        isReal = lm.isProviderEnabled(LocationManager.GPS_PROVIDER) || lm.isProviderEnabled(LocationManager.NETWORK_PROVIDER);
        if (!isReal) {
            resultInfo[1] = "locate service not available";
        }
        resultInfo[0] = isReal ? "1" : "0";
        return resultInfo;
    }

    private static String[] isNetworkConnected(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "4d6f023dd8b963f248255386fbc73e0b", 4611686018427387904L)) {
            return (String[]) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "4d6f023dd8b963f248255386fbc73e0b");
        }
        String[] resultInfo = new String[2];
        boolean isReal = false;

        // A null context leaves isReal false, so it is reported as "network not available" instead
        // of throwing.
        if (context != null) {
            ConnectivityManager mgr = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            NetworkInfo info = mgr.getActiveNetworkInfo();
            // When there is no active network, getActiveNetworkInfo returns null, and that is
            // treated as unavailable.
            if (info != null) {
                isReal = info.isAvailable();
            }
        }
        if (!isReal) {
            resultInfo[1] = "network not available";
        }
        resultInfo[0] = isReal ? "1" : "0";
        return resultInfo;
    }

    /**
     * Labels the active connection as "wifi" or, for mobile, a generation label. The result is
     * "none" when nothing is connected or the type is neither Wi-Fi nor mobile.
     */
    private static String getNetworkType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a7e095e073cb5dd17401e1dea25aac11", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a7e095e073cb5dd17401e1dea25aac11");
        }
        String netType = "none";    //non
        ConnectivityManager connectivityManager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = connectivityManager.getActiveNetworkInfo();
        if (info != null && info.isConnected()) {
            if (info.getType() == ConnectivityManager.TYPE_WIFI) {
                netType = "wifi";   //wifi
            } else if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
                // The subtype name is the fallback label, kept when the switch below maps nothing.
                netType = info.getSubtypeName();
                // GPRS, EDGE, CDMA, 1xRTT, iDEN, EVDO, the HSPA family, eHRPD and UMTS subtypes
                // all map to "3g", and LTE maps to "4g".
                switch (info.getSubtype()) {
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        netType = "3g"; //3g
                        break;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        netType = "4g"; //4g
                        break;
                    default:
                        // Unlisted subtypes are matched by name, ignoring case, so a subtype named
                        // "td-scdma" becomes "3g". Any other name is returned unchanged.
                        if (netType.equalsIgnoreCase("TD-SCDMA")
                            || netType.equalsIgnoreCase("WCDMA")
                            || netType.equalsIgnoreCase("CDMA2000")) {
                            netType = "3g";
                        }
                }
            }
        }
        return netType;
    }


}
