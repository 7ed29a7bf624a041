/*
 * Converts each byte to two lower-case hex digits and reads such text back, giving half as many
 * bytes as characters.
 */
package com.sankuai.xm.log.utils;

/**
 * Lower-case hexadecimal text for bytes, two characters a byte, and back.
 */
public class HexUtils {

    private static final char[] DIGITS = "0123456789abcdef".toCharArray();

    public static String bytesToHex(byte[] bytes) {
        char[] out = new char[bytes.length * 2];
        for (int i = 0; i < bytes.length; i++) {
            // The mask undoes sign extension: byte -85 shifts to -6, and & 0xF makes it 10, so the
            // pair is "ab".
            out[2 * i] = DIGITS[(bytes[i] >> 4) & 0xF];
            out[2 * i + 1] = DIGITS[bytes[i] & 0xF];
        }
        return new String(out);
    }

    /** A trailing odd character is dropped; a character that is no hex digit reads as 0. */
    public static byte[] hexToBytes(String hex) {
        byte[] out = new byte[hex.length() / 2];
        for (int i = 0; i < out.length; i++) {
            // Upper-case digits are read too, so "AB" gives the same byte as "ab".
            int high = Character.digit(hex.charAt(2 * i), 16);
            int low = Character.digit(hex.charAt(2 * i + 1), 16);
            out[i] = (byte) ((Math.max(high, 0) << 4) | Math.max(low, 0));
        }
        return out;
    }
}
