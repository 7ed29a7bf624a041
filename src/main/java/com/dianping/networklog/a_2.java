package com.dianping.networklog;

import android.content.Context;

import java.io.File;
import java.io.FileWriter;
import java.io.IOException;

/**
 * The local log (Logan) that SDKs write their lines to: a(Context) opens it under the app's
 * files, a(String, int) appends one line with its type. Lines written before a(Context) are
 * dropped.
 */
public class a_2 {
    private static File sLogFile;

    public static synchronized void a(Context context) {
        if (sLogFile == null && context != null) {
            File dir = new File(context.getApplicationContext().getFilesDir(), "logan");
            dir.mkdirs();
            sLogFile = new File(dir, "logan.log");
        }
    }

    public static synchronized void a(String log, int type) {
        if (sLogFile == null || log == null) {
            return;
        }
        try (FileWriter writer = new FileWriter(sLogFile, true)) {
            writer.write(type + "\t" + System.currentTimeMillis() + "\t" + log + "\n");
        } catch (IOException ignored) {
            // A log line that cannot be written is dropped; logging never breaks the caller.
        }
    }
}
