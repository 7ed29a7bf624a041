/*
 * Replaces ByteArrayOutputStream's own buffer with pooled ones: each write first makes room with a
 * pool buffer, and close hands the current buffer back.
 */
package com.dianping.util;

import java.io.ByteArrayOutputStream;
import java.io.IOException;

/**
 * A ByteArrayOutputStream whose buffers come from a ByteArrayPool and go back to it on close.
 */
public class PooledByteArrayOutputStream extends ByteArrayOutputStream {
    private final ByteArrayPool pool;

    public PooledByteArrayOutputStream(ByteArrayPool pool, int size) {
        this.pool = pool;
        // At least 256 bytes are taken even when a smaller size is asked.
        this.buf = pool.getBuf(Math.max(size, 256));
    }

    @Override
    public synchronized void write(byte[] buffer, int offset, int length) {
        grow(length);
        super.write(buffer, offset, length);
    }

    @Override
    public synchronized void write(int oneByte) {
        grow(1);
        super.write(oneByte);
    }

    private void grow(int extra) {
        if (count + extra <= buf.length) {
            return;
        }
        // Asks for twice the needed size: with 300 bytes held and 100 more written, 800 are
        // requested.
        byte[] bigger = pool.getBuf((count + extra) * 2);
        System.arraycopy(buf, 0, bigger, 0, count);
        pool.returnBuf(buf);
        buf = bigger;
    }

    @Override
    public void close() throws IOException {
        pool.returnBuf(buf);
        buf = new byte[0];
        count = 0;
        super.close();
    }
}
