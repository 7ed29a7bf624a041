/*
 * Removes the ".copy" files that uploads leave in the log directory. onInit deletes every such
 * copy, and postInit deletes the one copy for a given file name before that file is sent again.
 * Both ask NetworkLogManager's stats for the directory on every call.
 */
package com.dianping.networklog;

import android.content.Context;

import java.io.File;

/**
 * Clean-up around uploads: copies of log files (name.copy) are made only to be sent, so they are
 * removed once the log has started and before a file is sent again.
 */
public class PostInitHelper {

    public static void onInit(Context context) {
        File[] files = logDir(context).listFiles();
        // listFiles gives null when the directory is missing or can't be read, so nothing is
        // deleted then.
        if (files == null) {
            return;
        }
        for (File file : files) {
            if (file.getName().endsWith(".copy")) {
                file.delete();
            }
        }
    }

    public static void postInit(Context context, String fileName) {
        new File(logDir(context), fileName + ".copy").delete();
    }

    private static File logDir(Context context) {
        return new File(NetworkLogManager.getInstance().getStats().getLogDir());
    }
}
