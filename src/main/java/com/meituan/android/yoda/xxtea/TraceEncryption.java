/*
 * Turns a trace string into Base64 text. Its UTF-8 bytes are packed little-endian into ints, and
 * their byte count is appended as a last word. That array is enciphered in place under a key
 * packed the same way from the key text. The enciphered words are then unpacked to bytes and
 * encoded without line breaks. Every step is a stateless static helper.
 */
package com.meituan.android.yoda.xxtea;

import android.util.Base64;

import java.nio.charset.StandardCharsets;

/**
 * Encrypts a verification trace for the server: XXTEA (corrected block TEA) under a 128-bit key
 * made of the request code's first 16 bytes (zero-padded), the plain text's length in the last
 * word, the result in Base64.
 */
public final class TraceEncryption {

    static final int DELTA = 0x9E3779B9;

    private TraceEncryption() {
    }

    /**
     * The encrypted trace, or "" when there is nothing to encrypt.
     */
    public static String encrypt(String data, String key) {
        // Data is non-empty past this check, so v always has at least one data word plus the
        // length word, and the neighbour mixing in encrypt has two words to work with.
        if (data == null || data.isEmpty() || key == null) {
            return "";
        }
        int[] words = toInts(data.getBytes(StandardCharsets.UTF_8), true);
        encrypt(words, keyOf(key));
        return Base64.encodeToString(toBytes(words), Base64.NO_WRAP);
    }

    /**
     * The 128-bit key: the first 16 bytes of the text, zero-padded.
     */
    static int[] keyOf(String key) {
        byte[] keyBytes = new byte[16];
        byte[] given = key.getBytes(StandardCharsets.UTF_8);
        System.arraycopy(given, 0, keyBytes, 0, Math.min(16, given.length));
        return toInts(keyBytes, false);
    }

    private static void encrypt(int[] v, int[] k) {
        int n = v.length - 1;
        // Short input gets more rounds. Example: 5 bytes pack into 2 words plus the length word,
        // so n is 2 and rounds is 6 + 52 / 3 = 23.
        int rounds = 6 + 52 / (n + 1);
        int z = v[n];
        int sum = 0;
        while (rounds-- > 0) {
            sum += DELTA;
            // e and the low bits of p choose which of the four key words each position is mixed
            // with in this round.
            int e = sum >>> 2 & 3;
            for (int p = 0; p <= n; p++) {
                // y is the next word, wrapping to v[0] for the last one. z holds the previous word
                // just updated, and it starts at v[n], so the first word's left neighbour is the
                // last word.
                int y = v[(p + 1) % (n + 1)];
                z = v[p] += ((z >>> 5 ^ y << 2) + (y >>> 3 ^ z << 4)) ^ ((sum ^ y) + (k[p & 3 ^ e] ^ z));
            }
        }
    }

    static int[] toInts(byte[] data, boolean withLength) {
        int n = (data.length + 3) >>> 2;
        int[] result = new int[withLength ? n + 1 : n];
        for (int i = 0; i < data.length; i++) {
            // Byte i lands in word i / 4 at bit offset 8 * (i % 4). The & 0xff keeps a negative
            // byte from filling the upper bits through sign extension.
            result[i >>> 2] |= (data[i] & 0xff) << ((i & 3) << 3);
        }
        if (withLength) {
            // Packing pads to whole words, so the true byte count is kept separately.
            result[n] = data.length;
        }
        return result;
    }

    static byte[] toBytes(int[] data) {
        // Four bytes come out per word, length word included, so 5 input bytes give 12 bytes
        // before Base64.
        byte[] result = new byte[data.length << 2];
        for (int i = 0; i < result.length; i++) {
            result[i] = (byte) (data[i >>> 2] >>> ((i & 3) << 3));
        }
        return result;
    }
}
