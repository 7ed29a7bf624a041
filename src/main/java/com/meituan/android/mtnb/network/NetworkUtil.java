/*
 * Classifies the device's active connection. getNetworkType asks ConnectivityManager for the
 * active network and tells wifi from mobile by the lowercased type name; for mobile it maps the
 * TelephonyManager radio type onto the 2G, 3G or 4G codes. getNetworkTypeName turns that code into
 * the lowercase label the bridge sends to pages. Both methods are static and keep no state besides
 * the redirect field.
 */
package com.meituan.android.mtnb.network;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Locale;

public final class NetworkUtil {
    /**
     * These integer codes are returned by getNetworkType, and getNetworkTypeName maps each one to
     * a string, so a new code needs a case in both methods.
     */
    public static final int NETWORK_UNKNOWN = -1;
    public static final int NETWORK_NONE = 0;
    public static final int NETWORK_WIFI = 1;
    public static final int NETWORK_MOBILE = 2;
    public static final int NETWORK_2G = 3;
    public static final int NETWORK_3G = 4;
    public static final int NETWORK_4G = 5;
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Returns one of the NETWORK_ constants; the redirect check runs first and, when it applies,
     * its result replaces the whole lookup.
     */
    public static final int getNetworkType(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "5bc90381b2d64887fef2d8f5b82dc93e", 4611686018427387904L)) {
            return (int) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "5bc90381b2d64887fef2d8f5b82dc93e");
        }
        // A null context counts as no network and gives 0.
        if (context == null) {
            return 0;
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(
                Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = cm.getActiveNetworkInfo();
        // An unavailable network, or any type name other than wifi or mobile, falls through to
        // NETWORK_NONE at the end.
        if (networkInfo != null && networkInfo.isAvailable()) {
            // Locale.ROOT keeps the lowercase conversion the same whatever the device language.
            if (TextUtils.equals(networkInfo.getTypeName().toLowerCase(Locale.ROOT), "wifi")) {
                return NETWORK_WIFI;
            } else if (TextUtils.equals(networkInfo.getTypeName().toLowerCase(Locale.ROOT), "mobile")) {
                TelephonyManager teleMgr =
                        (TelephonyManager) context.getSystemService(
                                Context.TELEPHONY_SERVICE);
                int networkType = teleMgr.getNetworkType();
                // Example: radio type NETWORK_TYPE_HSPAP returns NETWORK_3G (4), which
                // getNetworkTypeName reports as "3g"; NETWORK_TYPE_LTE returns 5, reported as
                // "4g".
                switch (networkType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:
                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        return NETWORK_2G;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_TD_SCDMA:
                        return NETWORK_3G;
                    case TelephonyManager.NETWORK_TYPE_LTE:
                        return NETWORK_4G;
                    // Only an explicit unknown radio type yields -1; any unlisted type takes the
                    // 3G default below.
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:
                        return NETWORK_UNKNOWN;
                    default:
                        // any other mobile type is reported as 3G
                        return NETWORK_3G;
                }
            }
        }
        return NETWORK_NONE;
    }

    public static final String getNetworkTypeName(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a5867ca91185970522e8104fac1f43cd", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a5867ca91185970522e8104fac1f43cd");
        }
        // NETWORK_NONE and any code outside the listed cases produce "none", so a null context
        // also ends up as "none".
        switch (NetworkUtil.getNetworkType(context)) {
            case NetworkUtil.NETWORK_WIFI:
                return "wifi";
            case NETWORK_MOBILE:
                return "mobile";
            case NETWORK_2G:
                return "2g";
            case NETWORK_3G:
                return "3g";
            case NETWORK_4G:
                return "4g";
            case NETWORK_UNKNOWN:
                return "unknown";
            case NETWORK_NONE:
            default:
                return "none";
        }
    }
}
