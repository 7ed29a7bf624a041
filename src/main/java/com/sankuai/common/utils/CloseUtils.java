/*
 * Closes a Closeable for callers that neither need nor want to handle a failure on close.
 */
package com.sankuai.common.utils;

import java.io.Closeable;
import java.io.IOException;

/**
 * Closing helpers.
 */
public class CloseUtils {

    private CloseUtils() {
    }

    /**
     * Closes, ignoring null and any error on close.
     */
    public static void closeQuietly(Closeable closeable) {
        if (closeable == null) {
            return;
        }
        try {
            // Only IOException is swallowed; a runtime exception thrown by close still reaches the
            // caller.
            closeable.close();
        } catch (IOException ignored) {
        }
    }
}
