package com.dianping.codelog.Utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;

/**
 * Whether code logs also go to the console: only in a debuggable build of the app.
 */
public class LogSwitch {
    public static boolean isEnabled(Context context) {
        return context != null && (context.getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
    }
}
