/*
 * Null-tolerant string tests: isEmpty counts null and "" alike, and isEqual compares contents.
 */
package com.sankuai.xm.base.util;

/**
 * Null-safe string checks of the IM SDK.
 */
public final class StringUtils2 {

    private StringUtils2() {
    }

    public static boolean isEmpty(String s) {
        return s == null || s.length() == 0;
    }

    /** Two nulls are equal; a null and a string are not. */
    public static boolean isEqual(String a, String b) {
        return a == null ? b == null : a.equals(b);
    }
}
