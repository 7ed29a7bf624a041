/*
 * Static helpers that read the active network's state and name and the current process's suffix
 * from Android system services.
 */
package com.dianping.networklog;

import android.app.ActivityManager;
import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;

/**
 * Network and process facts that the log needs.
 */
public class NetworkUtils2 {

    public static boolean isNetworkAvailable(Context context) {
        NetworkInfo info = activeNetwork(context);
        // False without an active network or while it is still connecting.
        return info != null && info.isConnected();
    }

    /**
     * The active network's type name ("WIFI", "MOBILE", ...), or "" without one.
     */
    public static String getNetworkName(Context context) {
        NetworkInfo info = activeNetwork(context);
        return info == null ? "" : info.getTypeName();
    }

    /**
     * "main" for the app's own process, else the part of the process name after the colon.
     */
    public static String getProcessName(Context context) {
        // For example "pkg:push" gives "push" and "pkg" gives "main"; if the process isn't found
        // in the list, the result is also "main".
        ActivityManager manager = (ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE);
        if (manager != null && manager.getRunningAppProcesses() != null) {
            int pid = android.os.Process.myPid();
            for (ActivityManager.RunningAppProcessInfo process : manager.getRunningAppProcesses()) {
                if (process.pid == pid && process.processName != null) {
                    int colon = process.processName.indexOf(':');
                    return colon < 0 ? "main" : process.processName.substring(colon + 1);
                }
            }
        }
        return "main";
    }

    private static NetworkInfo activeNetwork(Context context) {
        try {
            ConnectivityManager manager = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
            return manager == null ? null : manager.getActiveNetworkInfo();
        } catch (SecurityException e) {
            return null;
        }
    }
}
