/*
 * Line-oriented text file helpers: write appends one line per call and read returns every line,
 * and both swallow errors.
 */
package com.meituan.android.hplus.overwatch.track.util;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.InputStreamReader;
import java.io.OutputStreamWriter;
import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("WeakerAccess")
public final class FileUtil {

    public static void write(String filePath, String texts) {
        try {
            File file = new File(filePath);
            // Append mode keeps earlier records, so each call adds one "\r\n"-terminated line; a
            // missing file is created.
            FileOutputStream fos = new FileOutputStream(file, true);
            BufferedWriter writer = new BufferedWriter(new OutputStreamWriter(fos));
            writer.write(texts + "\r\n");
            writer.close();
        } catch (Exception e) {
        }
    }

    public static List<String> read(String filePath) {
        List<String> results = new ArrayList<>();
        File file = new File(filePath);
        // A missing file gives an empty list, and a read error gives whatever lines were read
        // before it, never an exception.
        try {
            if (file.exists()) {
                FileInputStream fis = new FileInputStream(file);
                BufferedReader reader = new BufferedReader(new InputStreamReader(fis));
                try {
                    String line;
                    // readLine strips the "\r\n" that write adds, so each element is exactly one
                    // stored line.
                    while ((line = reader.readLine()) != null) {
                        results.add(line);
                    }
                } finally {
                    reader.close();
                }
            }
        } catch (Exception e) {
            //ignore
        }
        return results;
    }

}
