/*
 * Filters header values down to printable ASCII, so values such as a user agent holding other text
 * can still go in a header.
 */
package com.sankuai.meituan.common.net.okhttp;

/**
 * Header values that OkHttp accepts: it refuses any character outside printable ASCII, such as
 * Chinese text in a user agent.
 */
public class HeaderUtils {

    public static String stripChinese(String value) {
        // A null value becomes an empty string, so callers can put the result in a header without
        // checking for null.
        if (value == null) {
            return "";
        }
        StringBuilder builder = new StringBuilder(value.length());
        for (int i = 0; i < value.length(); i++) {
            char c = value.charAt(i);
            // Keeps only space (0x20) through tilde (0x7E); tabs, other control characters, DEL
            // and every non-ASCII character are dropped, so "App 中文/1.0" becomes "App /1.0".
            if (c > '\u001f' && c < '\u007f') {
                builder.append(c);
            }
        }
        return builder.toString();
    }
}
