/*
 * Every answer comes from the FLAG_DEBUGGABLE bit of the application's info: set means debug and
 * offline, clear means online. With no context yet, isFlagDebuggable is false, so the build counts
 * as online.
 */
package com.meituan.android.mrn.debug;

import android.content.Context;
import android.content.pm.ApplicationInfo;

import com.meituan.android.mrn.common.AppContextGetter;

/**
 * The build MRN runs in: a debuggable build is a debug (offline) one, any other is the online
 * release. Read from the application that MRN's init hands to AppContextGetter.
 */
public class Environments {

    private Environments() {
    }

    public static boolean isFlagDebuggable(Context context) {
        // Masks just this bit out of the flags; any other flags set beside it do not matter.
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }

    public static boolean getFlagDebuggable() {
        return isFlagDebuggable(AppContextGetter.getContext());
    }

    public static boolean getDebug() {
        return getFlagDebuggable();
    }

    public static boolean getApkOnline() {
        return !getFlagDebuggable();
    }

    public static String getApkOnlineString() {
        return getApkOnline() ? "online" : "offline";
    }
}
