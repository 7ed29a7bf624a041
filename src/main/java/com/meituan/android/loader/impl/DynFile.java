/*
 * A public-field record of one dynamic file, with no checks. clearTempPath removes only the
 * downloaded copy and leaves localPath alone.
 */
package com.meituan.android.loader.impl;

import java.io.File;

/**
 * One dynamically loaded file: its name, where it is downloaded from, its digests, and where it
 * lies while downloading (tempPath) and once in place (localPath).
 */
public class DynFile {
    public String name;
    public String url;
    /** Digest of the file as it is kept locally. */
    public String md;
    /** Digest of the file as downloaded, before decryption. */
    public String originMd;
    public String appHash;
    public String localPath;
    public String tempPath;

    /**
     * Deletes the downloaded file once it has been put in place.
     */
    public void clearTempPath() {
        if (tempPath != null) {
            // The result of delete is ignored, so a missing file or a failed delete goes
            // unnoticed, and tempPath keeps its value.
            new File(tempPath).delete();
        }
    }
}
