/*
 * Holds process-wide configuration in public static fields that any code reads and writes
 * directly, with no locking. init must run first: it keeps the context that getNetwork needs and
 * fills the version, device id, UUID, screen metrics and request user-agent. Until then strings
 * are empty, numbers are zero and density is 1. dp2px depends on that stored density, while dip2px
 * reads the given context each time. The remaining values keep their defaults until the running
 * app assigns them or calls setStid and setCtPoi.
 */
package com.meituan.android.base;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.provider.Settings;
import android.util.DisplayMetrics;

/**
 * The app's base configuration: version, channel, device and screen values that the network,
 * analytics and web parts read, filled once at start by {@link #init(Context)}, and the account
 * and launch values that the running app sets.
 */
public final class BaseConfig {

    public static String versionName = "";
    public static int versionCode;
    /** Version of the front-end bundle, reported by the web pages. */
    public static String iVersionName = "";
    public static String channel = "";
    public static String subChannel = "";
    public static String deviceId = "";
    public static String uuid = "";
    public static String MT_UUID = "";
    public static String userId = "";
    public static String accountName = "";
    public static String pushToken = "";
    public static boolean pushTokenReported;
    public static String pushId = "";
    public static String launch = "group";
    public static String stid = "";
    public static String ctPoi = "";
    public static String entrance = "";
    public static String mapiUserAgent = "";
    public static String networkOperator = "";
    public static String mac = "";
    public static String imsi = "";
    public static String iccid = "";
    public static double lat;
    public static double lng;
    public static int width;
    public static int height;
    public static int densityDpi;
    /**
     * Starts at 1 so that dp2px returns dp rounded, rather than 0, before init reads the real
     * density.
     */
    public static float density = 1f;

    private static Context context;

    private BaseConfig() {
    }

    /**
     * Reads the package version, the device id, the device's UUID (the UUID store's, which the
     * requests and web pages report) and the screen metrics.
     */
    public static void init(Context ctx) {
        // The application context is kept instead of ctx, so the static field can outlive whatever
        // component was passed in. ctx itself is used only when it has none.
        context = ctx.getApplicationContext() != null ? ctx.getApplicationContext() : ctx;
        PackageManager pm = context.getPackageManager();
        try {
            // If the lookup throws, versionName keeps its earlier value ("" on the first run) and
            // versionCode stays 0. The user-agent below is then built with those.
            PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = info.versionName == null ? "" : info.versionName;
            versionCode = info.versionCode;
        } catch (PackageManager.NameNotFoundException ignored) {
        }
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        deviceId = androidId == null ? "" : androidId;
        uuid = com.meituan.uuid.d.a().b(context);
        // MT_UUID holds the same value as uuid, so readers of either name see one id.
        MT_UUID = uuid;
        DisplayMetrics dm = context.getResources().getDisplayMetrics();
        width = dm.widthPixels;
        height = dm.heightPixels;
        densityDpi = dm.densityDpi;
        density = dm.density;
        // Built after versionName is set, so it carries the package version and the device's
        // Android release. Calling init again rebuilds it.
        mapiUserAgent = "MApi 1.1 (tripbiz " + versionName + "; Android " + android.os.Build.VERSION.RELEASE + ")";
    }

    /** The application context given to {@link #init(Context)}, or null before it. */
    public static Context getContext() {
        return context;
    }

    public static int dp2px(float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel. For example,
        // 10dp at density 2.75 gives 27.5 + 0.5 = 28 px. Negative values truncate toward zero.
        return (int) (dp * density + 0.5f);
    }

    public static int dip2px(Context ctx, float dip) {
        // Same rounding as dp2px, but with the given context's density, so it works before init.
        return (int) (dip * ctx.getResources().getDisplayMetrics().density + 0.5f);
    }

    public static int getHeightPixels() {
        return height;
    }

    public static void setStid(String value) {
        stid = value;
    }

    public static void setCtPoi(String value) {
        ctPoi = value;
    }

    /** The active network's type name ("WIFI", "MOBILE", ...), or "" without one. */
    public static String getNetwork() {
        // Before init there is no context to ask, so the result is empty.
        if (context == null) {
            return "";
        }
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
        // With no active network, getActiveNetworkInfo returns null. Both null cases end as the
        // empty string.
        NetworkInfo info = cm == null ? null : cm.getActiveNetworkInfo();
        return info == null ? "" : info.getTypeName();
    }
}
