/*
 * Converts text to long or int and never throws: null, empty or whitespace-only input and any
 * parse failure all yield the caller's default. Both methods follow the same steps, trimming
 * surrounding whitespace before parsing.
 */
package com.meituan.tripBiz.library.utils;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 从String中解析出Int 或者Long
 * 注意，如果转换失败，会返回设置的默认值
 */
final public class NumberParser {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 解析String 成 long型
     *
     * @param str          输入的string
     * @param defaultValue String转换失败时的默认值
     * @return 转换后的值
     */
    public static long parseLong(final String str, final long defaultValue) {
        if (PatchProxy.isSupport(new Object[]{str, new Long(defaultValue)}, null, changeQuickRedirect, true, "8fd57e2733fa8dfeb45a97887a40947b", 4611686018427387904L)) {
            return (Long) PatchProxy.accessDispatch(new Object[]{str, new Long(defaultValue)}, null, changeQuickRedirect, true, "8fd57e2733fa8dfeb45a97887a40947b");
        }
        long temp = defaultValue;
        // TextUtils.isEmpty is true for both null and "", so neither of them reaches trim().
        if (!TextUtils.isEmpty(str)) {
            final String string = str.trim();
            try {
                // After trimming, a blank string such as "   " falls back to the default, while "
                // 42 " parses to 42.
                temp = TextUtils.isEmpty(string) ? defaultValue : Long.parseLong(string);
            } catch (final Exception e) {
                temp = defaultValue;
            }
        }
        return temp;
    }

    /**
     * 解析String 成 int 型
     *
     * @param str          输入的string
     * @param defaultValue String转换失败时的默认值
     * @return 转换后的值
     */
    public static int parseInt(final String str, final int defaultValue) {
        if (PatchProxy.isSupport(new Object[]{str, new Integer(defaultValue)}, null, changeQuickRedirect, true, "dd7d94051287daba3104942f258dd893", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(new Object[]{str, new Integer(defaultValue)}, null, changeQuickRedirect, true, "dd7d94051287daba3104942f258dd893");
        }
        int temp = defaultValue;
        if (!TextUtils.isEmpty(str)) {
            final String string = str.trim();
            try {
                // Values beyond int range, such as "3000000000", fail here and return defaultValue
                // rather than wrapping.
                temp = TextUtils.isEmpty(string) ? defaultValue : Integer.parseInt(string);
            } catch (final Exception e) {
                temp = defaultValue;
            }
        }
        return temp;
    }

}
