/*
 * Makes collection checks tolerate null: a null collection is reported as empty with size 0, and
 * other collections answer for themselves.
 */
package com.sankuai.xm.base.util;

import java.util.Collection;

/**
 * Null-safe collection checks of the IM SDK.
 */
public final class CollectionUtils2 {

    private CollectionUtils2() {
    }

    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }

    public static int size(Collection<?> collection) {
        return collection == null ? 0 : collection.size();
    }
}
