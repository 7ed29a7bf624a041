/*
 * Null-safe emptiness check for lists, whose result a registered Robust patch can replace.
 */
package com.sankuai.common.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.List;

public class ListUtils {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * 判断给定的 list 是否为空。
     *
     * @param list list
     * @param <T>  T
     * @return 为空时为 true。
     */
    public static <T> boolean isEmpty(final List<T> list) {
        if (PatchProxy.isSupport(new Object[]{list}, null, changeQuickRedirect, true, "d26d774099a056b51653b1e1302bb49a", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{list}, null, changeQuickRedirect, true, "d26d774099a056b51653b1e1302bb49a");
        }
        // The null test runs first, so isEmpty is never called on null, and both null and an empty
        // list give true.
        return list == null || list.isEmpty();
    }

}
