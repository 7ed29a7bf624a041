/*
 * Turns a null string into an empty one so callers can use the value without a null check.
 */
package com.meituan.android.mrn.utils;

import com.meituan.robust.ChangeQuickRedirect;

public final class TextUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    public TextUtils() {
    }

    /**
     * 获取安全字符串，避免空指针，如果原始值是null，返回空字符串，否则返回原始值
     * @param src 原始值
     * @return 返回安全的字符串
     */
    public static String getSafeString(String src) {
        return src == null ? "" : src;
    }
}
