/*
 * Null-safe test for empty strings.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class StringUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmpty(String string) {
        if (PatchProxy.isSupport(new Object[]{string}, null, changeQuickRedirect, true, "16cb8159efde28aaf8f0a036672b2c42", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{string}, null, changeQuickRedirect, true, "16cb8159efde28aaf8f0a036672b2c42");
        }
        // True for null or length 0; a string of spaces counts as not empty.
        return !(string != null && string.length() != 0);
    }

}
