package com.meituan.android.mtplayer.video.proxy;

/**
 * A video's bytes as the proxy serves them: opened at an offset, then read in order.
 */
public interface Source {

    /** Opens the source to read from the given byte offset. */
    void open(int offset) throws ProxyCacheException;

    /** The length in bytes; negative when unknown. */
    long length();

    /** Reads into the buffer; -1 at the end of the source. */
    int read(byte[] buffer, int offset, int length) throws ProxyCacheException;
}
