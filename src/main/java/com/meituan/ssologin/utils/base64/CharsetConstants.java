/*
 * Holds UTF-8 as a shared constant taken from StandardCharsets, so no lookup by name and no
 * exception is involved.
 */
package com.meituan.ssologin.utils.base64;

import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;

/**
 * The charsets that the Base64 helpers encode and decode text with.
 */
public final class CharsetConstants {

    public static final Charset UTF_8 = StandardCharsets.UTF_8;

    private CharsetConstants() {
    }
}
