// Stand-in for the Retrofit fork's ResponseBody (com.sankuai.meituan.retrofit2), an outside library
// no registry serves.
package com.sankuai.meituan.retrofit2;

import java.io.ByteArrayOutputStream;
import java.io.Closeable;
import java.io.IOException;
import java.io.InputStream;

/**
 * The body of a response, read once from its stream.
 */
public abstract class ResponseBody implements Closeable {
    public abstract String contentType();

    public abstract long contentLength();

    public abstract InputStream source();

    @Override
    public void close() {
        InputStream in = source();
        if (in != null) {
            try {
                in.close();
            } catch (IOException ignored) {
                // Nothing is left to release.
            }
        }
    }

    /** Reads the whole body and closes it. */
    public final byte[] bytes() throws IOException {
        InputStream in = source();
        if (in == null) {
            return new byte[0];
        }
        try {
            ByteArrayOutputStream out = new ByteArrayOutputStream();
            byte[] buffer = new byte[8192];
            int count;
            while ((count = in.read(buffer)) != -1) {
                out.write(buffer, 0, count);
            }
            return out.toByteArray();
        } finally {
            close();
        }
    }

    /** Reads the whole body as text in its content type's charset (UTF-8 by default). */
    public final String string() throws IOException {
        return new String(bytes(), RequestBodyBuilder.charsetOf(contentType()));
    }
}
