/*
 * Null-tolerant emptiness test for lists.
 */
package com.meituan.android.contacts.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public final class CollectionUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    public static <T> boolean isEmpty(List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "d06586faeacf5cfe0d118de1f658f721", 4611686018427387904L)) {
            return (boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "d06586faeacf5cfe0d118de1f658f721");
        }
        // A null list and an empty list are treated alike, so callers can skip a separate null
        // check.
        return list == null || list.isEmpty();
    }

}
