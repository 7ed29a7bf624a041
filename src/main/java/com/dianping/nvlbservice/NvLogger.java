/*
 * Static logging helpers. logDebug writes to Logcat only when logToLogcat is set. Exceptions
 * become stack-trace text and go through logToFile, which echoes to Logcat under the same flag and
 * always calls AppEnv.write with level 4. Both flags are static booleans and start false by Java
 * default. The enabled flag is only reported by isEnabled and does not gate any of these methods.
 */
package com.dianping.nvlbservice;

import android.util.Log;

import com.dianping.networklog.AppEnv;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class NvLogger {
    private static boolean enabled;
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean logToLogcat;

    public static boolean isEnabled() {
        return enabled;
    }

    public static void logDebug(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "");
        } else if (logToLogcat) {
            Log.d(tag, msg);
        }
    }

    public static void logException(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "");
        } else {
            // Delegates with a fixed tag, so every exception goes through the same logToFile path
            // as tagged ones.
            logExceptionWithTag("", th);
        }
    }

    public static void logExceptionWithTag(String tag, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{tag, th}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, th}, null, changeQuickRedirect, true, "");
        } else {
            logToFile(tag, stackTraceToString(th));
        }
    }

    public static void logToFile(String tag, String msg) {
        if (PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "");
            return;
        }
        if (logToLogcat) {
            // Goes through logDebug, which checks logToLogcat again before calling Log.d.
            logDebug(tag, msg);
        }
        // Runs regardless of either flag, so file logging cannot be switched off from this class.
        AppEnv.write(tag + "" + msg, 4);
    }

    private static String stackTraceToString(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "");
        }
        // Returning early keeps printStackTrace from being called on null.
        if (th == null) {
            return "";
        }
        StringWriter stringWriter = new StringWriter();
        PrintWriter printWriter = new PrintWriter(stringWriter);
        try {
            th.printStackTrace(printWriter);
            printWriter.flush();
            return stringWriter.toString();
        } catch (Throwable unused) {
            return "";
        } finally {
            printWriter.close();
        }
    }
}
