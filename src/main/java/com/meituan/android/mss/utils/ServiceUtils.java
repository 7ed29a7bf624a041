/*
 * Picks the storage host name from a global switch.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ServiceUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Public and mutable. While it is false, getHost returns the internal host, so callers set it
     * to true before asking for the public host.
     */
    public static boolean isOnline = false;

    public static String getHost() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "4599c8b9306bdd7482ef4931eaa985a6", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "4599c8b9306bdd7482ef4931eaa985a6");
        }
        if (isOnline()) {
            return "objectstore.example";
        } else {
            return "objectstore-internal.example";
        }
    }


    private static boolean isOnline() {

        return isOnline;
    }
}
