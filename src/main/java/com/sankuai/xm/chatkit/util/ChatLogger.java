/*
 * Routes chat-kit log lines to Logger2 and tags each one with the name of the ChatKit instance
 * captured when the class loads. The debug, info and error methods drop their message while that
 * instance reports itself disabled, but logException always logs, so exceptions are recorded even
 * then. Each method hands off to PatchProxy when a patch is registered for it.
 */
package com.sankuai.xm.chatkit.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.chatkit.ChatKit;
import com.sankuai.xm.log.Logger2;

public class ChatLogger {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Read once at class initialisation, so every later call uses this same instance, and
     * ChatKit.getInstance() must be usable by the time ChatLogger is first touched.
     */
    private static ChatKit chatKit = ChatKit.getInstance();

    public static void debug(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "59cea7a3bd98fad8b6e779a6e580c42b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "59cea7a3bd98fad8b6e779a6e580c42b");
        } else if (chatKit.isEnabled()) {
            // isEnabled is asked on every call, so switching the kit on or off takes effect from
            // the next message without reloading this class.
            Logger2.debug(chatKit.getName(), message);
        }
    }

    public static void info(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "d71f8c19eb7b82d43396d3bbec010b29", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "d71f8c19eb7b82d43396d3bbec010b29");
        } else if (chatKit.isEnabled()) {
            Logger2.info(chatKit.getName(), message);
        }
    }

    public static void error(String message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "50e7443eb6f722e993c1465f841e5cef", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "50e7443eb6f722e993c1465f841e5cef");
        } else if (chatKit.isEnabled()) {
            Logger2.error(chatKit.getName(), message);
        }
    }

    public static void logException(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "43ea911d124dec28ee27f536ab3ca259", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "43ea911d124dec28ee27f536ab3ca259");
        } else {
            Logger2.exception(chatKit.getName(), th);
        }
    }
}
