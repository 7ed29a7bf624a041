package com.meituan.android.mtplayer.video.proxy.sourcestorage;

import com.meituan.android.mtplayer.video.proxy.SourceInfo;

/**
 * SourceInfo缓存存储的接口
 */
public interface SourceInfoStorage {

    /**
     * 释放所有的内部资源
     */
    void release();

    /**
     * 拷贝sourceInfo到内部存储器.
     */
    void put(String sourceUrl, SourceInfo sourceInfo);

    /**
     * 返回存储的SourceInfo或null.
     */
    SourceInfo get(String sourceUrl);
}
