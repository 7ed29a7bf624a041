package com.sankuai.common.utils;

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
        byte[] buffer = new byte[8192];
        long total = 0;
        int read;
        while ((read = in.read(buffer)) != -1) {
            out.write(buffer, 0, read);
            total += read;
        }
        out.flush();
        return total;
    }
}
