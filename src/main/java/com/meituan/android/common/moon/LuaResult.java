package com.meituan.android.common.moon;

import com.meituan.robust.ChangeQuickRedirect;

/**
 * Carries an error in e or a value in result. Nothing here stops both or neither being set.
 */
public class LuaResult {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * the error.
     */
    public Throwable e;

    /**
     * the result of lua.
     */
    public Object result;
}
