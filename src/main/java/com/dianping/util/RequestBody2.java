/*
 * Acts as an InputStream that delegates every read to a content stream opened on first use;
 * subclasses override getInputStream or openStream, the second calling the first by default.
 */
package com.dianping.util;

import java.io.IOException;
import java.io.InputStream;

/**
 * A request body that is itself the stream a service reads. The content stream is opened on the
 * first read; subclasses supply it through getInputStream or openStream.
 */
public abstract class RequestBody2 extends InputStream {
    private InputStream stream;

    public InputStream getInputStream() throws IOException {
        // Without an override the first read fails with this IOException.
        throw new IOException("no content");
    }

    public InputStream openStream() throws IOException {
        return getInputStream();
    }

    private InputStream stream() throws IOException {
        if (stream == null) {
            stream = openStream();
        }
        return stream;
    }

    @Override
    public int read() throws IOException {
        return stream().read();
    }

    @Override
    public int read(byte[] buffer, int offset, int count) throws IOException {
        return stream().read(buffer, offset, count);
    }

    @Override
    public int available() throws IOException {
        return stream().available();
    }

    @Override
    public void close() throws IOException {
        // Closing before any read opens nothing; after close the field is cleared, so a later read
        // opens a new stream.
        if (stream != null) {
            stream.close();
            stream = null;
        }
    }
}
