/*
 * Builds a token hash by passing a text's UTF-8 bytes to h.a; a null text gives an empty string
 * instead.
 */
package com.sankuai.xm.base.util;

import com.sankuai.common.utils.h;

import java.nio.charset.StandardCharsets;

/**
 * Hashes for tokens: the MD5 of a text's UTF-8 bytes, in lower-case hex.
 */
public class HashUtils {

    /** "" for a null text. */
    public static String hash(String text) {
        return text == null ? "" : h.a(text.getBytes(StandardCharsets.UTF_8));
    }
}
