/*
 * Checked exception built from a message or from another throwable, which is unwrapped one level.
 */
package com.meituan.android.common.moon.luajava;

import com.meituan.robust.ChangeQuickRedirect;

public class LuaException extends Exception {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final long serialVersionUID = 1;

    public LuaException(String message) {
        super(message);
    }

    public LuaException(Exception e) {
        // If e has a cause, that cause becomes this exception's cause instead of e itself.
        super(e.getCause() != null ? e.getCause() : e);
    }

    public LuaException(Throwable e) {
        super(e.getCause() != null ? e.getCause() : e);
    }
}
