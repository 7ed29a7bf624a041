/*
 * Null-safe emptiness test: a null collection and a collection with no elements both count as
 * empty. The PatchProxy guard hands the call to changeQuickRedirect when it reports support, and
 * otherwise the plain body runs.
 */
package com.sankuai.meituan.keepalive.product;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Collection;

public class CollectionUtils2 {
    public static ChangeQuickRedirect changeQuickRedirect;

    public static boolean isEmpty(Collection collection) {
        if (PatchProxy.isSupport(new Object[]{collection}, null, changeQuickRedirect, true, "8dcdaed57a7a673476bf6d08b7cc6c05", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{collection}, null, changeQuickRedirect, true, "8dcdaed57a7a673476bf6d08b7cc6c05");
        } else {
            return collection == null || collection.isEmpty();
        }
    }
}
