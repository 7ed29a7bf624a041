/*
 * Holds one process-wide video storage directory in a lazily created singleton, built under
 * double-checked locking. setDirectory checks and stores the path with a trailing separator, and
 * getDirectory returns it, or null before any successful set.
 */
package com.sankuai.xm.video;

import android.support.annotation.NonNull;
import android.text.TextUtils;

import java.io.File;

/**
 * 视频文件存储目录设置类
 */
public class VideoDirectory {
    private static VideoDirectory instance;
    private String directory;

    /**
     * 获取单例
     */
    public static VideoDirectory getInstance() {
        if (instance == null) {
            synchronized (VideoDirectory.class) {
                if (instance == null) {
                    instance = new VideoDirectory();
                }
            }
        }
        return instance;
    }

    /**
     * 设置视频缓存目录
     *
     * @param directory 目录
     * @return 设置成功true，否则false
     */
    public boolean setDirectory(@NonNull String directory) {
        // An empty path, or one that is not an existing directory at call time, is rejected and
        // any earlier value is kept.
        if (TextUtils.isEmpty(directory) || !new File(directory).isDirectory()) {
            return false;
        }
        // With the trailing separator, a file name can be appended directly; for example
        // "/sdcard/v" is stored as "/sdcard/v/".
        this.directory = directory + File.separator;

        return true;
    }

    public String getDirectory() {
        return this.directory;
    }
}
