/*
 * Hashes bytes with the platform's MD5 and writes the 16-byte digest as 32 lowercase hex
 * characters; null input and a missing algorithm both give null.
 */
package com.meituan.android.uptodate.util;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * MD5 digests as lowercase hex, as the update service gives them.
 */
public final class MD5 {

    private static final char[] HEX = "0123456789abcdef".toCharArray();

    private MD5() {
    }

    public static String getMessageDigest(byte[] data) {
        if (data == null) {
            return null;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(data);
            char[] out = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed: 0xA3 is -93, and -93 >> 4 is -6, which & 0xf turns into 10,
                // 'a'; the low nibble 3 gives '3', so the pair is "a3".
                out[2 * i] = HEX[(digest[i] >> 4) & 0xf];
                out[2 * i + 1] = HEX[digest[i] & 0xf];
            }
            return new String(out);
        } catch (NoSuchAlgorithmException e) {
            return null;
        }
    }
}
