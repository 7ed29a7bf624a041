/*
 * Turns a throwable into text by handing it to ThrowableUtils.stackTraceToString. The class holds
 * only a static helper and cannot be instantiated.
 */
package com.dianping.picasso.preload.utils;

import com.sankuai.common.utils.ThrowableUtils;

/**
 * Text of a throwable for the preload log: its stack trace, causes included.
 */
public final class ExceptionUtils {

    private ExceptionUtils() {
    }

    public static String throwable2string(Throwable throwable) {
        return ThrowableUtils.stackTraceToString(throwable);
    }
}
