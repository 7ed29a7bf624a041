/*
 * Base64-decodes the text, checks its size, and decrypts the words in place with the private XXTEA
 * routine. It then checks the length word and cuts the UTF-8 text to that length. Any malformed
 * input yields null rather than an exception.
 */
package com.meituan.android.yoda.xxtea;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Decrypts what the verification server sends encrypted (the order hint of a picture
 * verification, upload parameters): Base64 of XXTEA under the request code's key, the plain
 * length in the last word, as TraceEncryption writes.
 */
public final class NineDiagramEncryption {

    private NineDiagramEncryption() {
    }

    /**
     * The plain text, or null when the data is not such a cipher text.
     */
    public static String decrypt(String data, String key) {
        if (data == null || data.isEmpty() || key == null) {
            return null;
        }
        try {
            byte[] bytes = Base64.decode(data, Base64.DEFAULT);
            // XXTEA needs at least two 32-bit words, hence at least 8 bytes in a multiple of 4.
            if (bytes.length < 8 || bytes.length % 4 != 0) {
                return null;
            }
            int[] v = TraceEncryption.toInts(bytes, false);
            decrypt(v, TraceEncryption.keyOf(key));
            int length = v[v.length - 1];
            byte[] plain = TraceEncryption.toBytes(v);
            // The last word holds the length, so at most plain.length - 4 bytes are text: 16 bytes
            // leave room for 12.
            if (length < 0 || length > plain.length - 4) {
                return null;
            }
            return new String(plain, 0, length, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException e) {
            return null;
        }
    }

    private static void decrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // The usual XXTEA round count: 4 words give 6 + 52 / 4 = 19 rounds. The sum starts at
        // rounds × DELTA and falls to 0, with int arithmetic wrapping modulo 2^32.
        int rounds = 6 + 52 / (n + 1);
        int sum = rounds * TraceEncryption.DELTA;
        int y = v[0];
        while (sum != 0) {
            int e = sum >>> 2 & 3;
            for (int p = n; p >= 0; p--) {
                int z = v[(p + n) % (n + 1)];
                y = v[p] -= ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
            sum -= TraceEncryption.DELTA;
        }
    }
}
