/*
 * Reads a 32-bit int from four consecutive bytes of a ByteSource starting at offset, in big- or
 * little-endian order chosen by a flag; both readers pass the bytes to packInt most significant
 * first.
 */
package com.sankuai.xm.login.net.mempool.utils;

import com.sankuai.xm.login.net.mempool.base.ByteSource;

public class IntBytesUtils {
    public static <T> int readInt(ByteSource<T> source, int offset, boolean bigEndian) {
        return bigEndian ? readIntBigEndian(source, offset) : readIntLittleEndian(source, offset);
    }

    private static <T> int readIntBigEndian(ByteSource<T> source, int offset) {
        return packInt(source.getByte(offset), source.getByte(offset + 1), source.getByte(offset + 2), source.getByte(offset + 3));
    }

    private static <T> int readIntLittleEndian(ByteSource<T> source, int offset) {
        // Offset holds the least significant byte, so bytes 01 00 00 00 at offsets 0..3 yield 1.
        return packInt(source.getByte(offset + 3), source.getByte(offset + 2), source.getByte(offset + 1), source.getByte(offset));
    }

    // Combines four bytes, most significant first, into an int.
    private static int packInt(byte b3, byte b2, byte b1, byte b0) {
        // Lower bytes are masked to stop sign extension, e.g. b0 = -1 adds 0xff rather than -1.
        return b3 << 24
                | (b2 & 0xff) << 16
                | (b1 & 0xff) << 8
                | b0 & 0xff;
    }
}
