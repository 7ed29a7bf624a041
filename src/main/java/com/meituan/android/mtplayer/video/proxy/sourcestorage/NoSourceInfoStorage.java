/*
 * Implements the storage interface as a no-op: put discards every entry, release does nothing, and
 * get always returns null, so every lookup misses.
 */
package com.meituan.android.mtplayer.video.proxy.sourcestorage;

import com.meituan.android.mtplayer.video.proxy.SourceInfo;
import com.meituan.robust.ChangeQuickRedirect;

/**
 * 不保存任何SourceInfo的空实现。
 */
public class NoSourceInfoStorage implements SourceInfoStorage {
    public static ChangeQuickRedirect changeQuickRedirect;

    public void release() {
    }

    public void put(String sourceUrl,SourceInfo sourceInfo){
    }

    public SourceInfo get(String sourceUrl){
        return null;
    }
}
