/*
 * Gzips a byte array fully in memory and returns the compressed bytes.
 */
package com.meituan.mars.android.libmain.utils;

import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.util.zip.GZIPOutputStream;

/**
 * Byte helpers of the location SDK: gzip for uploads.
 */
public class ByteUtils {
    public static byte[] compress(byte[] bytes) throws IOException {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        GZIPOutputStream gzip = new GZIPOutputStream(out);
        gzip.write(bytes);
        // close finishes the gzip stream and writes its trailer; reading the buffer before that
        // would give cut-off output.
        gzip.close();
        return out.toByteArray();
    }
}
