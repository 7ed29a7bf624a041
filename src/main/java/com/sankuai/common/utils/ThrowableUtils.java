/*
 * Turns a throwable's printed stack trace into a string by writing it through a PrintWriter into
 * an in-memory StringWriter; a registered Robust patch can supply the result instead.
 */
package com.sankuai.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Throwable 工具
 */
public class ThrowableUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将 Throwable 的栈 trace 转变为字符串。
     *
     * @param throwable throwable
     * @return 字符串
     */
    public static String stackTraceToString(final Throwable throwable) {
        if (PatchProxy.isSupport(new Object[]{throwable}, null, changeQuickRedirect, true, "3290b78059c383ce18c90bc11dcc7692", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{throwable}, null, changeQuickRedirect, true, "3290b78059c383ce18c90bc11dcc7692");
        }
        StringWriter sw = new StringWriter();
        PrintWriter pw = new PrintWriter(sw, true);
        // printStackTrace also writes any cause chain, and a null throwable throws
        // NullPointerException here.
        throwable.printStackTrace(pw);
        // The buffer holds everything written, so the whole multi-line trace is returned.
        return sw.getBuffer().toString();
    }

}
