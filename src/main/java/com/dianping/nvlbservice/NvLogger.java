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

    public static void logDebug(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, "");
        } else if (logToLogcat) {
            Log.d(str, str2);
        }
    }

    public static void logException(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "");
        } else {
            logExceptionWithTag("", th);
        }
    }

    public static void logExceptionWithTag(String str, Throwable th) {
        if (PatchProxy.isSupport(new Object[]{str, th}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, th}, null, changeQuickRedirect, true, "");
        } else {
            logToFile(str, stackTraceToString(th));
        }
    }

    public static void logToFile(String str, String str2) {
        if (PatchProxy.isSupport(new Object[]{str, str2}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{str, str2}, null, changeQuickRedirect, true, "");
            return;
        }
        if (logToLogcat) {
            logDebug(str, str2);
        }
        AppEnv.write(str + "" + str2, 4);
    }

    private static String stackTraceToString(Throwable th) {
        if (PatchProxy.isSupport(new Object[]{th}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{th}, null, changeQuickRedirect, true, "");
        }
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
