/*
 * Stand-in for the gryphon cache SDK's byte store: each key is a file in the bucket's folder.
 */
package com.dianping.gryphon;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;

public class GPCache {
    private final File dir;

    GPCache(File dir) {
        this.dir = dir;
    }

    private File file(String key) {
        return new File(dir, Integer.toHexString(key.hashCode()) + "_" + key.replaceAll("[^A-Za-z0-9._-]", "_"));
    }

    public boolean put(byte[] value, String key) {
        dir.mkdirs();
        try (FileOutputStream out = new FileOutputStream(file(key))) {
            out.write(value);
            return true;
        } catch (IOException e) {
            return false;
        }
    }

    public boolean contains(String key) {
        return file(key).isFile();
    }
}
