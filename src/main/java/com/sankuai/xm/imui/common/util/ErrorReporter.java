/*
 * Static logging helpers for the IM pages that forward to Logger2.
 */
package com.sankuai.xm.imui.common.util;

import com.sankuai.xm.log.Logger2;

/**
 * The IM pages' log of what they do and of the errors they catch.
 */
public class ErrorReporter {

    public static void info(String message) {
        Logger2.info(message);
    }

    public static void report(Throwable throwable) {
        // Every error is logged under the same fixed message.
        Logger2.error(throwable, "imui error");
    }
}
