/*
 * Renders a throwable's stack trace as a string by printing it through a PrintWriter into a
 * StringWriter buffer.
 */
package com.meituan.hotel.android.compat.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class ThrowableUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 将{@link Throwable Throwable's}中的异常信息以{@link String}返回
     */
    public static String getStackTraceString(Throwable tr) {
        if (PatchProxy.isSupport(new Object[]{tr}, null, changeQuickRedirect, true,
                "f10207c355b5a439bc3ede924be3e26d", 4611686018427387904L)) {
            return (String) PatchProxy
                    .accessDispatch(new Object[]{tr}, null, changeQuickRedirect, true,
                            "f10207c355b5a439bc3ede924be3e26d");
        } else {
            // Any exception while printing, including the NullPointerException from a null tr, is
            // swallowed, and the method returns an empty string.
            try {
                final StringWriter sw = new StringWriter();
                final PrintWriter pw = new PrintWriter(sw, true);
                tr.printStackTrace(pw);
                return sw.getBuffer().toString();
            } catch (Exception ignored) {
            }
            return "";
        }
    }
}
