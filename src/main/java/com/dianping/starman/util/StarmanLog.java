/*
 * Sends diagnostic messages to logcat under the tag starman_monitor when StarmanConfig enables
 * logging, and to AppEnv.write in every case. logDuration also reports durations above a fixed
 * limit through CodeLogApp.
 */
package com.dianping.starman.util;

import android.util.Log;

import com.dianping.codelog.CodeLogApp;
import com.dianping.networklog.AppEnv;
import com.dianping.starman.StarmanConfig;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StarmanLog {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static void log(String msg) {
        if (PatchProxy.isSupport(new Object[]{msg}, null, changeQuickRedirect, true, "ddd2db5118afb4f024bb2fbee61a43ab", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg}, null, changeQuickRedirect, true, "ddd2db5118afb4f024bb2fbee61a43ab");
            return;
        }
        // The config switch only gates Log.d; the AppEnv write below runs even when logging is
        // disabled.
        if (StarmanConfig.isLogEnabled()) {
            Log.d("starman_monitor", msg);
        }

        // CHECKSTYLE IGNORE MagicNumber FOR 1 LINE
        AppEnv.write(msg, 19);
    }


    public static void logDuration(Class cls, String methodName, long spendTime) {
        if (PatchProxy.isSupport(new Object[]{cls, methodName, new Long(spendTime)}, null, changeQuickRedirect, true, "4832c870793556b57473c51851c9cf9e", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{cls, methodName, new Long(spendTime)}, null, changeQuickRedirect, true, "4832c870793556b57473c51851c9cf9e");
            return;
        }
        // The class is not part of the message text; it is used only for the CodeLogApp report.
        String logMsg = methodName + " spend time: " + spendTime;
        if (StarmanConfig.isLogEnabled()) {
            Log.d("starman_monitor", logMsg);
        }

        // CHECKSTYLE IGNORE MagicNumber FOR 1 LINE
        AppEnv.write(logMsg, 19);

        // The comparison is strictly greater: 30_000 is not reported, while 30_001 is.
        if (spendTime > 30_000) {
            CodeLogApp.report(cls, "TooLongTime", logMsg);
        }
    }
}
