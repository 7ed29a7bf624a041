/*
 * Offers a null-tolerant emptiness check, so callers need no separate null test.
 */
package com.meituan.android.base.util;

import java.util.Collection;

/**
 * Null-safe checks on collections.
 */
public final class CollectionUtils {

    /**
     * Private, so the class is used only through its static method.
     */
    private CollectionUtils() {
    }

    /** True for null and for an empty collection. */
    public static boolean isEmpty(Collection<?> collection) {
        return collection == null || collection.isEmpty();
    }
}
