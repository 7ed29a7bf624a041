/*
 * Turns a local id back into the file it names by treating the id as a path.
 */
package com.dianping.titans.utils;

import android.text.TextUtils;

import java.io.File;

/**
 * Local ids that a page hands back to the bridge: the app answers each chosen picture with its
 * file path as the local id (PhotoUploadStore), so an id names a file by its path.
 */
public class LocalIdUtils {

    /**
     * The file that a local id names, or null when the id is empty or no such file exists.
     */
    public static File getFile(String localId) {
        if (TextUtils.isEmpty(localId)) {
            return null;
        }
        File file = new File(localId);
        // Directories and missing paths both give null, so callers get only regular files.
        return file.isFile() ? file : null;
    }
}
