/*
 * Checks whether text holds only code points below 0xFFFF. It does this by filtering out the
 * larger ones and comparing the result with the input: validateUtf8 is the public entry, and
 * filterUtf8mb4 does the filtering.
 */
package com.meituan.epassport.utils;

import android.support.annotation.Nullable;
import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * edit term encoding check
 */
public class EncodingUtil {

    public static ChangeQuickRedirect changeQuickRedirect;

    public EncodingUtil() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c3f5ada6094cde92d7abeeb2023fe730", 6917529027641081856L, new Class[0], Void.TYPE)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c3f5ada6094cde92d7abeeb2023fe730", new Class[0], Void.TYPE);
        }
    }

    /**
     * verify edit term encoding
     *
     * @param name text to validate
     * @return true pass
     */
    public static boolean validateUtf8(@Nullable String name) {
        if (PatchProxy.isSupport(new Object[]{name}, null, changeQuickRedirect, true, "8f8c7f4232c38051b1710d0ace5bc5de", 4611686018427387904L, new Class[]{String.class}, Boolean.TYPE)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{name}, null, changeQuickRedirect, true, "8f8c7f4232c38051b1710d0ace5bc5de", new Class[]{String.class}, Boolean.TYPE);
        }
        // Null and empty text count as valid.
        if (TextUtils.isEmpty(name)) {
            return true;
        }
        String filterName = filterUtf8mb4(name);
        // Equal only when nothing was dropped: "abc" passes, while text holding a character stored
        // as a surrogate pair comes back shorter and fails.
        return name.equals(filterName);
    }

    private static String filterUtf8mb4(String text) {
        if (PatchProxy.isSupport(new Object[]{text}, null, changeQuickRedirect, true, "dc4f942e7d5998adc1f3e73e09ae2f77", 4611686018427387904L, new Class[]{String.class}, String.class)) {
            return (String) PatchProxy.accessDispatch(new Object[]{text}, null, changeQuickRedirect, true, "dc4f942e7d5998adc1f3e73e09ae2f77", new Class[]{String.class}, String.class);
        }
        StringBuilder sb = new StringBuilder(text.length());
        for (int i = 0; i < text.length(); i++) {
            // At a high surrogate followed by a low one, codePointAt returns the combined code
            // point, which lies above 0xFFFF; the extra i++ then steps over the low surrogate, so
            // it is not read again on its own.
            int codePoint = text.codePointAt(i);
            if (codePoint < 0xffff) {
                sb.appendCodePoint(codePoint);
            } else {
                i++;
            }
        }
        return sb.toString();
    }


}
