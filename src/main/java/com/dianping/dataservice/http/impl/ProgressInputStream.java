package com.dianping.dataservice.http.impl;

import java.io.FilterInputStream;
import java.io.IOException;
import java.io.InputStream;

/**
 * Counts the bytes read through it and tells its listener each time another step of bytes (and
 * the rest at the end of the stream) has passed.
 */
public class ProgressInputStream extends FilterInputStream {

    /**
     * Told how many bytes were read since it was last told.
     */
    public interface ProgressListener {
        void onBytesTransferred(int count);
    }

    private final int step;
    private int pending;
    private ProgressListener listener;

    public ProgressInputStream(InputStream in, int step) {
        super(in);
        this.step = step;
    }

    public void setListener(ProgressListener listener) {
        this.listener = listener;
    }

    @Override
    public int read() throws IOException {
        int value = super.read();
        counted(value < 0 ? -1 : 1);
        return value;
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        int read = super.read(buffer, offset, count);
        counted(read);
        return read;
    }

    private void counted(int read) {
        if (read > 0) {
            pending += read;
        }
        if (listener != null && pending > 0 && (read < 0 || pending >= step)) {
            listener.onBytesTransferred(pending);
            pending = 0;
        }
    }
}
