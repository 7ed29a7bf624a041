/*
 * Converts byte arrays into uppercase hex strings, unsigned byte values, zero-terminated UTF-8
 * strings and copied sub-arrays. Each method first asks PatchProxy.isSupport whether the call is
 * redirected; if so, it returns PatchProxy.accessDispatch's result instead of running its own
 * body. The methods share only the static hex digit table and keep no other state, so they can be
 * called in any order.
 */
package com.meituan.android.common.locate.util;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.charset.Charset;
import java.security.InvalidParameterException;

public class BytesUtils {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Digit table indexed by a 4-bit value from 0 to 15, so index 10 gives 'A' and index 15 gives
     * 'F'.
     */
    public static final char[] hexArray = "0123456789ABCDEF".toCharArray();

    /**
     * Example: {0x0F, (byte) 0xA0} gives "0FA0", two characters per input byte.
     */
    public static String bytesToHex(byte[] bytes) {
        Object[] objArr = {bytes};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a redirect is registered for this method's key, the arguments go to accessDispatch
        // and its result replaces the body below; otherwise the method runs normally.
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "fbd15a07e07961f9236ed08bc2e2a4a2", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "fbd15a07e07961f9236ed08bc2e2a4a2");
        }
        // An empty array yields an empty string; a null array throws NullPointerException here.
        char[] hexChars = new char[bytes.length * 2];
        for (int j = 0; j < bytes.length; j++) {
            // Masking turns a signed byte such as -1 into 255, so 255 >>> 4 = 15 and 255 & 0x0F =
            // 15 both pick 'F', giving "FF"; without the mask, the shift of a negative value would
            // index outside the table.
            int v = bytes[j] & 0xFF;
            hexChars[j * 2] = hexArray[v >>> 4];
            hexChars[j * 2 + 1] = hexArray[v & 0x0F];
        }
        return new String(hexChars);
    }

    /**
     * Reads the single byte at offset as an unsigned value in 0..255.
     */
    public static int bytesToUint8(byte[] bytes, int offset) {
        Object[] objArr = {bytes, Integer.valueOf(offset)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "4f437d8646563b8467ed2420b175ad16", 4611686018427387904L)) {
            return (Integer) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "4f437d8646563b8467ed2420b175ad16");
        }
        // The offset must name an existing byte, so an empty array always throws.
        if (offset < 0 || offset >= bytes.length) {
            throw new InvalidParameterException("offset is between 0(included) and "
                    + bytes.length + "(excluded).");
        }
        if (offset + 1 > bytes.length) {
            throw new InvalidParameterException("the result(offset + " + 1 + ") should be not more than" + bytes.length);
        }
        // Example: byte 0x80 is -128 as a Java byte; masking gives 128.
        return ((int) bytes[offset]) & 0x000000FF;
    }



    /**
     * 将byte转为字符串，到\0或者达到length为止
     *
     * @param buff      buff
     * @param offset    buff的起始
     * @param maxLength buff转换成str最长的长度
     * @return 返回转换结果字符串
     */
    public static String bytesToUTF8(byte[] buff, int offset, int maxLength) {
        Object[] objArr = {buff, Integer.valueOf(offset), Integer.valueOf(maxLength)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6779514a83c0e5dd7f804b6729fd2466", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6779514a83c0e5dd7f804b6729fd2466");
        }
        // The offset must index an existing byte, so an empty buffer always throws.
        if (offset < 0 || offset >= buff.length) {
            throw new InvalidParameterException("offset should be between 0(included) and "
                    + buff.length + "(excluded).");
        }
        // A zero or negative maxLength is rejected rather than producing an empty string.
        if (maxLength <= 0 || maxLength > buff.length) {
            throw new InvalidParameterException("length should be between 0(excluded) and "
                    + buff.length + "(included).");
        }
        // Together with the two checks above, this keeps the scan below inside the array.
        if (offset + maxLength > buff.length) {
            throw new InvalidParameterException("the result(offset + " + maxLength + ") should be not more than "
                    + buff.length);
        }

        int realLength;
        // The scan stops at the first zero byte or after maxLength bytes, leaving realLength as
        // the exclusive end index. Example: buff = {'h','i',0,'x'}, offset 0, maxLength 4 stops at
        // index 2 and returns "hi".
        for (realLength = offset; realLength < offset + maxLength; ++realLength) {
            if (buff[realLength] == 0) {
                break;
            }
        }
        // Only the bytes before the terminator are decoded; a zero byte at offset itself gives an
        // empty string.
        return new String(buff, offset, realLength - offset, Charset.forName("UTF-8"));
    }

    /**
     * Produces the same uppercase two-digit form as bytesToHex, but for length bytes starting at
     * offset. It does no range checks, so a slice past the end throws
     * ArrayIndexOutOfBoundsException, and length 0 returns an empty string.
     */
    public static String bytesToHexString(byte[] buff, int offset, int length) {
        Object[] objArr = {buff, Integer.valueOf(offset), Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "e2e39c7b79cacc51bbd5663bb7c2920f", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "e2e39c7b79cacc51bbd5663bb7c2920f");
        }
        StringBuffer sb = new StringBuffer(length * 2);
        for (int i = 0; i < length; i++) {
            String hex = Integer.toHexString(buff[i + offset] & 0xFF);
            // Integer.toHexString drops leading zeros, so byte 0x0A gives "a"; the zero is
            // prepended and the digit uppercased, giving "0A".
            if (hex.length() < 2)
                sb.append(0);
            sb.append(hex.toUpperCase());
        }
        return (sb.toString());
    }


    /**
     * Returns a new array holding length bytes copied from offset. A negative length throws
     * NegativeArraySizeException when the array is allocated.
     */
    public static byte[] extractBytes(byte[] buff, int offset, int length) {
        Object[] objArr = {buff, Integer.valueOf(offset), Integer.valueOf(length)};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "36f2a7eb7b88f6586a149d6bc1b8b01a", 4611686018427387904L)) {
            return (byte[]) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "36f2a7eb7b88f6586a149d6bc1b8b01a");
        }
        byte[] bytes = new byte[length];
        // Throws IndexOutOfBoundsException if offset + length runs past the end of buff.
        System.arraycopy(buff, offset, bytes, 0, length);
        return bytes;
    }
}
