/*
 * Encodes non-negative ints as variable-length bytes, seven bits per byte with the high bit
 * marking that another byte follows.
 */
package com.dianping.nvbinarytunnel;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class VarIntCodec {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final Exception decodeError;

    static {
        decodeError = new Exception("VariableLength decode error");
    }

    // Writes the value in 7-bit groups, lowest first; returns the byte count or -1 if out of range
    public static int encodeVarLength(byte[] buffer, int value) {
        if (PatchProxy.isSupport(new Object[]{buffer, new Integer(value)}, null, changeQuickRedirect, true, "", 4611686018427387904L)) {
            return ((Integer) PatchProxy.accessDispatch(new Object[]{buffer, new Integer(value)}, null, changeQuickRedirect, true, "")).intValue();
        }
        // 268435455 is 2^28 - 1, the largest value that fits in four 7-bit groups, so the buffer
        // needs room for at most four bytes.
        if (value < 0 || value > 268435455) {
            return -1;
        }
        int offset = 0;
        // Example: 300 gives low group 44 with more to come, so byte 172, then 300 >>> 7 = 2 gives
        // byte 2; returns 2. Zero still writes one byte.
        do {
            byte b = (byte) (value & 127);
            value >>>= 7;
            if (value != 0) {
                b = (byte) (128 | b);
            }
            buffer[offset] = b;
            offset++;
        } while (value != 0);
        return offset;
    }
}
