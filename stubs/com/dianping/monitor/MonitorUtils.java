/*
 * Stand-in for the monitoring SDK's helpers (com.dianping.monitor), an analytics service that is
 * not rebuilt: the app version that metrics are tagged with.
 */
package com.dianping.monitor;

import android.content.Context;
import android.content.pm.PackageManager;

public final class MonitorUtils {

    private MonitorUtils() {
    }

    /**
     * The version name of the app's package, or "" when the package manager has none.
     */
    public static String getAppVersion(Context context) {
        try {
            String version = context.getPackageManager()
                    .getPackageInfo(context.getPackageName(), 0).versionName;
            return version == null ? "" : version;
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }
}
