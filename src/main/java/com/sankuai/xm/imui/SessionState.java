/*
 * Keeps one shared session status and reports ready only when that status is 1. getInstance
 * creates the single instance on first use and returns it afterwards. The constructor starts the
 * status at -1, so isReady stays false until setStatus stores 1.
 */
package com.sankuai.xm.imui;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * Lazily created singleton holding the current session status.
 */
public class SessionState {
    public static ChangeQuickRedirect changeQuickRedirect;
    private volatile short status;
    private static SessionState instance;

    public SessionState() {
        // When PatchProxy reports support, the call goes to accessDispatch and the default
        // initialisation is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a3332ba993b8b3d0689094fb5ca5798d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a3332ba993b8b3d0689094fb5ca5798d");
        } else {
            // The int constant 0xFFFFFFFF is -1, which fits in a short, so it stores -1 without a
            // cast.
            status = 0xFFFFFFFF;
        }
    }

    public static SessionState getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e32b2a2dd2e5e742a071a0e31388bc8a", 6917529027641081856L)) {
            return (SessionState) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e32b2a2dd2e5e742a071a0e31388bc8a");
        }

        // The second null check inside the lock stops two threads from both creating an instance.
        if (instance == null) {
            synchronized (SessionState.class) {
                if (instance == null) {
                    instance = new SessionState();
                }
            }
        }
        return instance;
    }

    /**
     * 1 once the session has started; the constructor sets -1.
     */
    public synchronized void setStatus(short status) {
        this.status = status;
    }

    public synchronized boolean isReady() {
        // Any other value, including the initial -1 or 2, gives false.
        return status == 1;
    }
}
