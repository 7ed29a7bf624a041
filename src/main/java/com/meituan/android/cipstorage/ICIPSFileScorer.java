/*
 * Gives each file in a group a numeric score used for LRU ordering.
 */
package com.meituan.android.cipstorage;

import java.io.File;

/**
 * 主要用来给每个文件一个分数，用来在LRU排序时使用。
 */
public interface ICIPSFileScorer {
    long getScore(CIPSLRUGroup group, File file);

    ICIPSFileScorer DEFAULT = new ICIPSFileScorer() {
        @Override
        public long getScore(CIPSLRUGroup group, File file) {
            // The group argument is ignored, so only the file's MMKV lastTime value counts.
            return MMKV.getFileInfo(file).lastTime();
        }
    };
}
