/*
 * Reads a whole script from a URL into a string, returning null on any I/O failure.
 */
package com.dianping.jsfilecache.utils;

import com.meituan.mars.android.libmain.utils.StreamUtils;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;

/**
 * Reads script files.
 */
public class JsFileUtils {
    /**
     * The content of the file at url as UTF-8 text, or null when it can't be read.
     */
    public static String readFile(String url) {
        // A malformed url throws MalformedURLException, which is an IOException, so it also ends
        // in null; the stream is closed by try-with-resources in every case.
        try (InputStream in = new URL(url).openStream()) {
            return StreamUtils.readToString(in);
        } catch (IOException e) {
            return null;
        }
    }
}
