/*
 * Holder of static helpers for the analytics SDK; its private constructor means it is never
 * instantiated.
 */
package com.meituan.android.common.statistics.utils;

/**
 * Helpers of the analytics SDK.
 */
public final class AppUtil {

    private AppUtil() {
    }

    /**
     * The key that ties a page's events together: its class and instance.
     */
    public static String generatePageInfoKey(Object page) {
        // identityHashCode ignores any overridden hashCode. For example, an instance of a.B with
        // identity hash 255 gives a.B@ff, and null gives "".
        return page == null ? "" : page.getClass().getName() + "@" + Integer.toHexString(System.identityHashCode(page));
    }
}
