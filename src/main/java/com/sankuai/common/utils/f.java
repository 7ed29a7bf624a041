/*
 * Copies one stream into another and leaves both open for the caller to close.
 */
package com.sankuai.common.utils;

import com.meituan.mars.android.libmain.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

/**
 * Stream helpers, under the shrunk name that their callers use.
 */
public class f {

    private f() {
    }

    /**
     * Copies the whole input to the output; neither stream is closed. Returns the bytes copied.
     */
    public static long a(InputStream in, OutputStream out) throws IOException {
        long total = StreamUtils.copy(in, out, 8192);
        // Flushing makes sure bytes buffered in the output reach their target before the count is
        // returned.
        out.flush();
        return total;
    }
}
