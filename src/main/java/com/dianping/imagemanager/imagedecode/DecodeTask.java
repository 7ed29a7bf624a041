package com.dianping.imagemanager.imagedecode;

import com.dianping.imagemanager.utils.FileBytesReader;

import java.io.File;

/**
 * An image in a file (the disk cache's or a local path); the key is the path.
 */
public class DecodeTask extends ImageDecoder {

    protected final String key;

    public DecodeTask(String key) {
        this.key = key;
        this.sourceType = 2;
    }

    @Override
    public boolean isValid() {
        if (key != null && new File(key).isFile()) {
            return true;
        }
        this.errorCode = 9001;
        return false;
    }

    @Override
    public byte[] getBytes(boolean readCache) {
        return key == null ? null : FileBytesReader.readFileBytes(new File(key));
    }
}
