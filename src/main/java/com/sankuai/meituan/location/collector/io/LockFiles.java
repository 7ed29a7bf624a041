/*
 * Names the shared lock file for the location collector and makes sure it exists, so a process can
 * lock it.
 */
package com.sankuai.meituan.location.collector.io;

import android.content.Context;

import java.io.File;
import java.io.IOException;

/**
 * The file whose lock tells which process of the app runs the location collector.
 */
public class LockFiles {
    private static final String LOCK_FILE = "location_collector.lock";

    /** The lock file in the app's files folder, made if absent; null without a context or on failure. */
    public static File getLockFile(Context context) {
        if (context == null) {
            return null;
        }
        // The file sits in the app's private files folder, which every process of the app can
        // reach.
        File file = new File(context.getFilesDir(), LOCK_FILE);
        try {
            // An existing file is reused as it is; createNewFile runs only when the file is
            // absent.
            if (!file.exists() && !file.createNewFile()) {
                return null;
            }
        } catch (IOException e) {
            return null;
        }
        return file;
    }
}
