// Stand-in for the Retrofit fork's RequestBody (com.sankuai.meituan.retrofit2), an outside library
// no registry serves.
package com.sankuai.meituan.retrofit2;

import java.io.IOException;
import java.io.OutputStream;

/**
 * The body of a request: its content type (a plain string), its length and its bytes.
 */
public abstract class RequestBody {
    public abstract String contentType();

    /** The number of bytes that writeTo writes, or -1 if unknown. */
    public long contentLength() {
        return -1;
    }

    public abstract void writeTo(OutputStream out) throws IOException;
}
