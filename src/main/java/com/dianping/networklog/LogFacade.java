/*
 * Static entry points that hand time lookups to LogUtils2 and message or request logging to
 * AppEnv, so callers need only this class. Every method first asks PatchProxy whether a hot patch
 * wants the call; if so, the patch's result is returned and the body below is skipped.
 */
package com.dianping.networklog;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogFacade {

    /**
     * Stays null unless a patch is installed. When PatchProxy.isSupport accepts a call against it,
     * each method returns through PatchProxy.accessDispatch instead.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getNtpTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f97d25908ffefebf557754b4ff266cd1", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f97d25908ffefebf557754b4ff266cd1");
        }
        // Network-synchronised time from SntpClock. It can differ from getLocalTime when the
        // device clock is set wrong.
        return LogUtils2.getSntpTime();
    }

    @Deprecated
    public static void logMessage(String message) {
        if (PatchProxy.isSupport(new Object[]{message}, null, changeQuickRedirect, true, "40beb109f761322bd686dbcfb88db575", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message}, null, changeQuickRedirect, true, "40beb109f761322bd686dbcfb88db575");
            return;
        }
        // Every message sent this way is logged at the fixed level 4, whatever its content.
        AppEnv.log(message, 4);
    }

    public static void logRequest(String message, int requestCode, long startTime, long endTime) {
        if (PatchProxy.isSupport(new Object[]{message, new Integer(requestCode), new Long(startTime), new Long(endTime)}, null, changeQuickRedirect, true, "8628d6c49018ae1ab22d83b3d20c2d51", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{message, new Integer(requestCode), new Long(startTime), new Long(endTime)}, null, changeQuickRedirect, true, "8628d6c49018ae1ab22d83b3d20c2d51");
            return;
        }
        // Only the message, code and the two timestamps come from the caller. The third argument
        // is always 1 and the fourth is always null.
        AppEnv.logRequest(message, requestCode, 1, null, startTime, endTime);
    }

    public static long getLocalTime() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "f8ebbcec5dfd00b0ad617ce371da519e", 6917529027641081856L)) {
            return (long) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "f8ebbcec5dfd00b0ad617ce371da519e");
        }
        // Raw device wall clock. The user or the system can change it.
        return LogUtils2.getSystemTime();
    }

}
