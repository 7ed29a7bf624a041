/*
 * XORs bytes of an array with one key byte in place and returns that same array; xor covers the
 * whole array by passing its full length to xorRange. Because XOR with the same key undoes itself,
 * a second call with that key restores the data.
 */
package com.meituan.dio.utils;

public class ByteXorUtils {

    public static byte[] xor(byte[] source, byte xorKey) {

        if (source == null) {
            return null;
        }

        int length = source.length;

        return xorRange(source, 0, length, xorKey);
    }

    public static byte[] xorRange(byte[] source, int start, int length, byte xorKey) {

        if (source == null) {
            return null;
        }

        int contentLength = source.length;
        // Zero or negative length, or a start at or past the end, leaves the array unchanged.
        if (length <= 0 || start >= contentLength) {
            return source;
        }

        if (start < 0) {
            start = 0;
        }
        // Clamp the range to the array end: start 5 and length 10 on 12 bytes gives length 7.
        if (start + length > contentLength) {
            length = contentLength - start;
        }

        // XOR eight bytes per step, then the remaining tail one by one
        int stepNumber = length / 8;
        int pos = start;
        for (int i = 0; i < stepNumber; i++) {
            source[pos] ^= xorKey;
            source[pos + 1] ^= xorKey;
            source[pos + 2] ^= xorKey;
            source[pos + 3] ^= xorKey;
            source[pos + 4] ^= xorKey;
            source[pos + 5] ^= xorKey;
            source[pos + 6] ^= xorKey;
            source[pos + 7] ^= xorKey;

            pos += 8;
        }

        int end = start + length;
        while (pos < end) {
            source[pos] ^= xorKey;
            pos += 1;
        }

        return source;
    }
}
