/*
 * Writes a text file in one step. IO failures come out as an unchecked RuntimeException that wraps
 * the IOException.
 */
package com.meituan.android.loader.impl;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.charset.StandardCharsets;

/**
 * File helpers of the loader.
 */
public class FileUtils {

    /**
     * Replaces the file's content with the text (UTF-8), creating its folder when needed.
     */
    public static void writeFile(File file, String content) {
        File parent = file.getParentFile();
        if (parent != null && !parent.exists()) {
            // The result of mkdirs is ignored. If the folder still cannot be made, the
            // FileOutputStream constructor throws, and that becomes the RuntimeException.
            parent.mkdirs();
        }
        // try-with-resources closes the stream whether or not the write fails.
        try (OutputStream out = new FileOutputStream(file)) {
            out.write(content.getBytes(StandardCharsets.UTF_8));
        } catch (IOException e) {
            throw new RuntimeException(e);
        }
    }
}
