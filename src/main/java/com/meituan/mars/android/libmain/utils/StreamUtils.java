/*
 * Copies byte streams and reads a stream fully into a UTF-8 string, using fixed-size buffers. None
 * of the methods closes the streams it is given.
 */
package com.meituan.mars.android.libmain.utils;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.Reader;

public class StreamUtils {

    /**
     * Copies with a 1024-byte buffer and returns -1 when more than Integer.MAX_VALUE bytes were
     * copied, since that count does not fit an int.
     */
    public static int copy(InputStream input, OutputStream output) throws IOException {
        long count = copy(input, output, 1024);
        return count > Integer.MAX_VALUE ? -1 : (int) count;
    }

    public static long copy(InputStream input, OutputStream output, int buffersize) throws IOException {
        long count = copy(input, output, new byte[buffersize]);

        return count;
    }

    public static long copy(InputStream input, OutputStream output, byte[] buffer) throws IOException {
        long count = 0;
        int n = 0;

        // Reads until end of stream, writes only the n bytes filled each time, and totals them in
        // a long.
        while (-1 != (n = input.read(buffer))) {
            output.write(buffer, 0, n);
            count += n;
        }

        return count;
    }

    public static String readToString(InputStream input) throws IOException {
        char[] buffer = new char[1024];
        StringBuilder out = new StringBuilder();

        // Decodes as UTF-8 in 1024-char chunks until read returns -1.
        Reader in = new InputStreamReader(input, "UTF-8");

        for (; ; ) {
            int rsz = in.read(buffer, 0, buffer.length);
            if (rsz < 0) {
                break;
            }
            out.append(buffer, 0, rsz);
        }

        return out.toString();

    }

}
