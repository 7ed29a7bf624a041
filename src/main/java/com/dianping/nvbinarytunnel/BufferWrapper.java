/*
 * Holds one ByteBuffer as the decoded output type declared by BinaryTunnel.createDecoder; the
 * buffer is stored as given, not copied.
 */
package com.dianping.nvbinarytunnel;

import java.nio.ByteBuffer;

public class BufferWrapper {

    private ByteBuffer buffer;

    public BufferWrapper(ByteBuffer buffer) {
        this.buffer = buffer;
    }

    public static BufferWrapper create(ByteBuffer buffer) {
        return new BufferWrapper(buffer);
    }

    public ByteBuffer getBuffer() {
        return buffer;
    }

}
