/*
 * Static access to the current user id, read from a shared UserSession. getCurrentUid falls back
 * to 0 when no session is held.
 */
package com.sankuai.xm.live.base;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class UserManager {
    public static ChangeQuickRedirect changeQuickRedirect;

    private static UserSession session;

    public static long getCurrentUid(){
        Object[] args = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(args, null, redirect, true, "cb57dc5ccc4fc0d065d464deb82a8c18", 6917529027641081856L)) {
            return (Long) PatchProxy.accessDispatch(args, null, redirect, true, "cb57dc5ccc4fc0d065d464deb82a8c18");
        }
        if(session != null){
            return session.getUid();
        }
        // Zero marks the absence of a session; ConnectManager's log line shows it in that case.
        return 0;
    }

}
