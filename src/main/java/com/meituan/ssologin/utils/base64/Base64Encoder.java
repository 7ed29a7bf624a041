/*
 * Wraps android.util.Base64 with NO_WRAP, so the output is a single line without the newline every
 * 76 characters that DEFAULT adds.
 */
package com.meituan.ssologin.utils.base64;

import android.util.Base64;

/**
 * Base64 text of bytes, without line breaks.
 */
public final class Base64Encoder {

    private Base64Encoder() {
    }

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
