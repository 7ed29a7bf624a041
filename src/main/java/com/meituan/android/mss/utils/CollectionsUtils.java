/*
 * Null-safe emptiness test for lists.
 */
package com.meituan.android.mss.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class CollectionsUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> boolean isEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "c0eca729d00f14f458bea89bc1bed295", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "c0eca729d00f14f458bea89bc1bed295");
        }
        // True for null or a list of size 0; false for any list with at least one element, even if
        // that element is null.
        return !(list != null && list.size() > 0);
    }
}
