/*
 * Adds a format-plus-arguments logging method to Logger2.
 */
package com.sankuai.meituan.keepalive.wrapper;

public interface FormattedLogger extends Logger2 {
    void logFormatted(String format, String... args);
}
