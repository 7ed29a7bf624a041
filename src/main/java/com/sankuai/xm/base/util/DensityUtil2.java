/*
 * Reads app and device facts from the Context and Build. The version name falls back to "" when
 * the package is missing or has none. The app name falls back to the appId digits when the label
 * is null. Device id and OS version come straight from Settings.Secure and Build.
 */
package com.sankuai.xm.base.util;

import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;

/**
 * App and device details for the SDK's reports.
 */
public final class DensityUtil2 {

    private DensityUtil2() {
    }

    /** The version name of the given package, or "" when it is not installed. */
    public static String getVersionName(Context context, String packageName) {
        try {
            // Flags 0 asks for no extra package details; versionName may still be null and then
            // becomes "".
            String name = context.getPackageManager().getPackageInfo(packageName, 0).versionName;
            return name == null ? "" : name;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** The version name of the app itself. */
    public static String getAppVersion(Context context) {
        // A null context answers "" rather than reaching getPackageManager.
        return context == null ? "" : getVersionName(context, context.getPackageName());
    }

    /** The label of the app that registered the SDK under appId. */
    public static String getAppName(Context context, short appId) {
        // appId is used only as a fallback: with a null label, appId 12 yields "12".
        CharSequence label = context.getApplicationInfo().loadLabel(context.getPackageManager());
        return label == null ? String.valueOf(appId) : label.toString();
    }

    public static String getOsVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getDeviceId(Context context) {
        // ANDROID_ID as Settings.Secure stores it; null when the setting is absent.
        return Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
    }
}
