/*
 * Tests LimitInputStream, built from a source, an offset and a length. The constructor skips the
 * offset bytes at once. It throws EOFException if the source ends first and NullInputException on
 * a null source. Later reads stop after the length.
 */
package com.meituan.dio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;

import com.meituan.dio.exception.NullInputException;

import org.junit.Test;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.EOFException;

/**
 * The window over a stream: skips the offset, then ends after length bytes.
 */
public class LimitInputStreamTest {

    @Test
    public void readsOnlyTheWindow() throws Exception {
        // With offset 2 and length 3 over bytes 1 to 6, bytes 1 and 2 are skipped. The 8-byte read
        // gets only 3, 4 and 5, and the next read gives -1 even though 6 is still in the source.
        LimitInputStream in = new LimitInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6}), 2, 3);
        byte[] buffer = new byte[8];
        assertEquals(3, in.read(buffer));
        assertArrayEquals(new byte[]{3, 4, 5}, java.util.Arrays.copyOf(buffer, 3));
        assertEquals(-1, in.read());
    }

    @Test
    public void shortSkipOfAPartlyReadBufferStillReachesTheOffset() throws Exception {
        // A 2-byte buffer with one byte already read holds only byte 2, so a single skip call
        // moves one byte. The constructor must keep skipping until 2, 3 and 4 are gone, which
        // leaves 5.
        BufferedInputStream buffered = new BufferedInputStream(new ByteArrayInputStream(new byte[]{1, 2, 3, 4, 5, 6}), 2);
        buffered.read();
        LimitInputStream in = new LimitInputStream(buffered, 3, 2);
        assertEquals(5, in.read());
    }

    @Test(expected = EOFException.class)
    public void offsetPastTheEndFails() throws Exception {
        // The source has one byte, so skipping five reaches the end early and the constructor
        // throws.
        new LimitInputStream(new ByteArrayInputStream(new byte[]{1}), 5, 1);
    }

    @Test(expected = NullInputException.class)
    public void nullInputFails() throws Exception {
        new LimitInputStream(null, 0, 1);
    }
}
