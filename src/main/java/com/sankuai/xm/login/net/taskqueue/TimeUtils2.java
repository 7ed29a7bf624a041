/*
 * Returns the current wall-clock time in milliseconds, and lets a patch installed through the
 * Robust proxy answer the call in place of the system clock.
 */
package com.sankuai.xm.login.net.taskqueue;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TimeUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static long getCurrentTimeMillis() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When an installed patch claims this static method, its dispatched result is unboxed and
        // returned, and the system clock is not read.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "82543e42982b3216fae0c4c71d15c87b", 6917529027641081856L)) {
            return ((Long) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "82543e42982b3216fae0c4c71d15c87b")).longValue();
        }
        return System.currentTimeMillis();
    }
}
