/*
 * Static logging helpers that write to Android's Log only while MultiProcessSdk's config reports
 * debug mode, so nothing is written otherwise. Every public method first asks Robust's PatchProxy
 * whether the shared quickRedirect hook should take over; if it does, accessDispatch runs in its
 * place and the body is skipped. Otherwise each variant funnels into one of two sinks: logError,
 * which calls Log.e, or logInfoWithTag, which calls Log.i. The debug flag is read from
 * MultiProcessSdk.getConfig() on every call, so the config must be in place before the first
 * message is logged.
 */
package com.sankuai.meituan.multiprocess;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MPLogger {
    /**
     * Static hook that PatchProxy consults at the start of every method here; nothing in this
     * class assigns it.
     */
    public static ChangeQuickRedirect quickRedirect;

    public static void logError(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cd613ff762e94ffe3c1f412888634597", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cd613ff762e94ffe3c1f412888634597");
        } else if (MultiProcessSdk.getConfig().isDebug()) {
            Log.e(tag, msg);
        }
    }

    public static void logInfo(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "81e7ff8b10151850e2a3e117cef31ddb", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "81e7ff8b10151850e2a3e117cef31ddb");
        } else {
            // Messages without their own tag all share the fixed tag "MPLog", so filtering logcat
            // on that tag shows them together.
            logInfoWithTag("MPLog", msg);
        }
    }

    public static void logInfoWithTag(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "6441c8c753fd05db0a3f4c1d16572274", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "6441c8c753fd05db0a3f4c1d16572274");
        } else if (MultiProcessSdk.getConfig().isDebug()) {
            Log.i(tag, msg);
        }
    }

    public static void logInfoDefault(String msg) {
        Object[] objArr = {msg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "9dd9cc370cb0cde1802045750f0a8314", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "9dd9cc370cb0cde1802045750f0a8314");
        } else {
            // Forwards to logInfo, so the message ends up under the "MPLog" tag, two calls deep.
            logInfo(msg);
        }
    }

    public static void logInfoTagged(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "5e09f2598d920fde5ac8c0f4b5bb9048", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "5e09f2598d920fde5ac8c0f4b5bb9048");
        } else {
            // Output is identical to calling logInfoWithTag directly; this wrapper adds only its
            // own patch hook.
            logInfoWithTag(tag, msg);
        }
    }

    public static void logErrorTagged(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "99bf294c4d347c8603198c350c65fb96", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "99bf294c4d347c8603198c350c65fb96");
        } else {
            logError(tag, msg);
        }
    }

    public static void logErrorThrowable(String tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "fad721039b789d4e74957c020ba4255c", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "fad721039b789d4e74957c020ba4255c");
        } else {
            // Only the throwable's message is logged, not its stack trace; String.valueOf turns a
            // null message into the text "null", so an exception built without a message still
            // produces a line.
            logError(tag, String.valueOf(throwable.getMessage()));
        }
    }

    public static void logErrorAlias(String tag, String msg) {
        Object[] objArr = {tag, msg};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "af7850e293c3fc2ba162007bb155a8e0", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "af7850e293c3fc2ba162007bb155a8e0");
        } else {
            logError(tag, msg);
        }
    }

    public static void logErrorThrowableTag(String tag, Throwable throwable) {
        Object[] objArr = {tag, throwable};
        ChangeQuickRedirect changeQuickRedirect = quickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "665f25f831f3993c6b9fd2cf9a29d80a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "665f25f831f3993c6b9fd2cf9a29d80a");
        } else {
            // Same path as logErrorThrowable: for a new IllegalStateException() with no message,
            // the logged line reads "null" under the given tag.
            logError(tag, String.valueOf(throwable.getMessage()));
        }
    }
}
