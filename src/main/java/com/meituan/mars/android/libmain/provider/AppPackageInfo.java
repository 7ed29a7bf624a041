/*
 * Lazily built singleton holding the package name and version name of the app that owns the first
 * non-null context passed in.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;
import android.content.pm.PackageInfo;

import com.meituan.mars.android.libmain.utils.LogUtils;

/**
 * The host app's package name and version name, read once.
 */
public class AppPackageInfo {
    private static volatile AppPackageInfo instance;
    public String packageName;
    public String versionName;

    private AppPackageInfo(Context context) {
        packageName = context.getPackageName();
        try {
            PackageInfo info = context.getPackageManager().getPackageInfo(packageName, 0);
            // If the lookup fails, the error is logged and versionName stays null, while
            // packageName is still set.
            versionName = info.versionName;
        } catch (Exception e) {
            LogUtils.log(AppPackageInfo.class, e);
        }
    }

    /**
     * The app's package info, or null if the context is.
     */
    public static AppPackageInfo getInstance(Context context) {
        // A null context yields null only before the instance exists; after that the stored
        // instance comes back for any argument.
        if (instance == null && context != null) {
            synchronized (AppPackageInfo.class) {
                if (instance == null) {
                    instance = new AppPackageInfo(context);
                }
            }
        }
        return instance;
    }
}
