/*
 * Reads one byte at a given offset from whatever backs it.
 */
package com.sankuai.xm.login.net.mempool.base;

/**
 * Bytes that can be read by offset, whatever holds them (T: the pooled buffer's type).
 */
public interface ByteSource<T> {

    byte getByte(int offset);
}
