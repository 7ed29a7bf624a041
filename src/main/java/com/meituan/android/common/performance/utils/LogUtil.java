/*
 * Switchable front to android.util.Log at info, error and debug levels, with and without a
 * Throwable. Every logging method writes only while the static sEnable flag is true; it starts
 * false and only enable changes it, so nothing is logged until enable(true) is called. Each
 * logging method first checks PatchProxy and returns early when the call is dispatched there.
 */
package com.meituan.android.common.performance.utils;

import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class LogUtil {
    /**
     * Static hook read by each PatchProxy.isSupport check in this class.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private static boolean sEnable = false;

    /**
     * Can be flipped at any time; the new value affects every later logging call, not one already
     * past its check.
     */
    public static void enable(boolean enable) {
        sEnable = enable;
    }

    public static void i(String tag, String msg) {
        // When PatchProxy takes the call, accessDispatch handles it and the Log call below is
        // skipped whatever sEnable holds.
        if(PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "0b535945deac6c0d4c5a8d2f3c64e3f4", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "0b535945deac6c0d4c5a8d2f3c64e3f4");
            return;
        }
        // Read on each call, so enable(false) silences later calls with no other cleanup.
        if (sEnable) {
            Log.i(tag, msg);
        }
    }

    public static void i(String tag, String msg, Throwable t) {
        if(PatchProxy.isSupport(new Object[]{tag, msg, t}, null, changeQuickRedirect, true, "2e33fec4d72d1221fc25759191a09a6b", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, changeQuickRedirect, true, "2e33fec4d72d1221fc25759191a09a6b");
            return;
        }
        if (sEnable) {
            Log.i(tag, msg, t);
        }
    }

    public static void e(String tag, String msg) {
        if(PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "a6455f43b253d869ea8adb5caffb2f57", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "a6455f43b253d869ea8adb5caffb2f57");
            return;
        }
        if (sEnable) {
            Log.e(tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable t) {
        if(PatchProxy.isSupport(new Object[]{tag, msg, t}, null, changeQuickRedirect, true, "ea549f21529344c7e8b04e9f8917a346", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, changeQuickRedirect, true, "ea549f21529344c7e8b04e9f8917a346");
            return;
        }
        if (sEnable) {
            Log.e(tag, msg, t);
        }
    }

    public static void d(String tag, String msg) {
        if(PatchProxy.isSupport(new Object[]{tag, msg}, null, changeQuickRedirect, true, "317924285abaa746532dca553fe11a03", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{tag, msg}, null, changeQuickRedirect, true, "317924285abaa746532dca553fe11a03");
            return;
        }
        if (sEnable) {
            Log.d(tag, msg);
        }
    }

    public static void d(String tag, String msg, Throwable t) {
        if(PatchProxy.isSupport(new Object[]{tag, msg, t}, null, changeQuickRedirect, true, "831b2752201224f212e31882912c548c", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{tag, msg, t}, null, changeQuickRedirect, true, "831b2752201224f212e31882912c548c");
            return;
        }
        if (sEnable) {
            Log.d(tag, msg, t);
        }
    }
}
