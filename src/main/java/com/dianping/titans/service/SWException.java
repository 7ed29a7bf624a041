/*
 * Unchecked exception that carries an integer code alongside the usual message and cause. The two
 * shorter constructors delegate to the three-argument one, which stores the code, and getCode
 * reads it back.
 */
package com.dianping.titans.service;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SWException extends RuntimeException {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Set only in the three-argument constructor's non-dispatched branch. When PatchProxy takes
     * over that call, the field keeps Java's default of 0.
     */
    private int code;

    public SWException(int code, String msg) {
        this(code, msg, null);
        // The delegating this(...) call has already run the full constructor, so this check comes
        // after the code is stored. When it succeeds, accessDispatch runs in addition to that
        // work, not instead of it.
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "47481fe5c47443fec68513c035a06ce9", 6917529027641081856L, new Class[]{Integer.TYPE, String.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg}, this, changeQuickRedirect, false, "47481fe5c47443fec68513c035a06ce9", new Class[]{Integer.TYPE, String.class}, Void.TYPE);
        }
    }

    public SWException(int code, Throwable ch) {
        this(code, null, ch);
        if (PatchProxy.isSupport(new Object[]{new Integer(code), ch}, this, changeQuickRedirect, false, "ee311f58bd5e73b46b910f7dd182d9fa", 6917529027641081856L, new Class[]{Integer.TYPE, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), ch}, this, changeQuickRedirect, false, "ee311f58bd5e73b46b910f7dd182d9fa", new Class[]{Integer.TYPE, Throwable.class}, Void.TYPE);
        }
    }

    public SWException(int code, String msg, Throwable ch) {
        // super must run first, so the message and cause reach RuntimeException even when the
        // dispatch branch skips storing the code.
        super(msg, ch);
        if (PatchProxy.isSupport(new Object[]{new Integer(code), msg, ch}, this, changeQuickRedirect, false, "f88b4e851d027d14ca933c9374d3d27d", 6917529027641081856L, new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(code), msg, ch}, this, changeQuickRedirect, false, "f88b4e851d027d14ca933c9374d3d27d", new Class[]{Integer.TYPE, String.class, Throwable.class}, Void.TYPE);
        } else {
            this.code = code;
        }
    }

    public int getCode() {
        return code;
    }

}
