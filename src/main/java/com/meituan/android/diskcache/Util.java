/*
 * Bounds check shared by the Buffer copies.
 */
package com.meituan.android.diskcache;

/**
 * Range checks of the disk cache's byte copies.
 */
final class Util {
    private Util() {
    }

    /** Fails unless [offset, offset + count) lies within an array (or buffer) of the given size. */
    static void checkOffsetAndCount(long size, long offset, long count) {
        // OR-ing offset and count gives a negative value if either is negative. Comparing size -
        // offset with count avoids overflowing offset + count.
        if ((offset | count) < 0 || offset > size || size - offset < count) {
            throw new ArrayIndexOutOfBoundsException(
                    String.format("size=%s offset=%s byteCount=%s", size, offset, count));
        }
    }
}
