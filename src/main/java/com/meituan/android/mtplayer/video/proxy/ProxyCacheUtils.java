/*
 * Stateless static checks used by the proxy's read paths.
 */
package com.meituan.android.mtplayer.video.proxy;

/**
 * Helpers of the proxy cache.
 */
final class ProxyCacheUtils {

    /**
     * Fails unless the buffer is given, the offset is not negative and the length fits the buffer.
     */
    static void assertBuffer(byte[] buffer, long offset, int length) {
        Preconditions.checkNotNull(buffer);
        // Zero passes; only a negative offset throws.
        if (offset < 0) {
            throw new IllegalArgumentException("Data offset must be positive!");
        }
        // Both bounds are inclusive: for an 8192-byte buffer, lengths 0 through 8192 pass and 8193
        // throws.
        if (length < 0 || length > buffer.length) {
            throw new IllegalArgumentException("Length must be in range [0..buffer.length]");
        }
    }
}
