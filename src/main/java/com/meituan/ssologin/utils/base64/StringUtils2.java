/*
 * Turns bytes into a String decoded as UTF-8, with null in giving null out; newStringUtf8 fixes
 * the charset and newString does the conversion.
 */
package com.meituan.ssologin.utils.base64;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;

public class StringUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static String newStringUtf8(byte[] bytes) {
        if (PatchProxy.isSupport(new Object[]{bytes}, null, changeQuickRedirect, true, "2d5e92f6ae9fa7b71fedbcfdc01caf37", 4611686018427387904L))
            return (String) PatchProxy.accessDispatch(new Object[]{bytes}, null, changeQuickRedirect, true, "2d5e92f6ae9fa7b71fedbcfdc01caf37");

        return newString(bytes, CharsetConstants.UTF_8);
    }

    private static String newString(byte[] bytes, Charset charset) {
        if (PatchProxy.isSupport(new Object[]{bytes, charset}, null, changeQuickRedirect, true, "6178ba16a27a73031c98bea9be76597b", 4611686018427387904L))
            return (String) PatchProxy.accessDispatch(new Object[]{bytes, charset}, null, changeQuickRedirect, true, "6178ba16a27a73031c98bea9be76597b");

        // This String constructor substitutes the charset's replacement character for malformed
        // input instead of throwing, and an empty array gives an empty string.
        return bytes == null ? null : new String(bytes, charset);
    }
}
