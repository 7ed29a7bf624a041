/*
 * One static helper that reads a whole text asset into a string, line by line.
 */
package com.meituan.android.mrn.utils;

import android.content.Context;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;

/**
 * File helpers of MRN.
 */
public class FileUtil {

    private FileUtil() {
    }

    /**
     * The text of an asset file (UTF-8), read line by line; the line breaks are kept only when
     * asked for.
     */
    public static String getContentFromAssets(Context context, String fileName, boolean keepLineBreaks) throws IOException {
        // A missing asset makes open throw an IOException to the caller. Once opened, the reader
        // is always closed in the finally block, even if reading fails.
        BufferedReader reader = new BufferedReader(new InputStreamReader(context.getAssets().open(fileName), "UTF-8"));
        try {
            StringBuilder content = new StringBuilder();
            String line;
            // readLine strips "\n", "\r\n" and "\r". Example: "a\r\nb" gives "a\nb\n" with
            // keepLineBreaks, where every line including the last gets "\n". Without it the result
            // is "ab".
            while ((line = reader.readLine()) != null) {
                content.append(line);
                if (keepLineBreaks) {
                    content.append('\n');
                }
            }
            return content.toString();
        } finally {
            IOUtil.closeQuietly(reader);
        }
    }
}
