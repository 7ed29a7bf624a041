/*
 * Persists download records across runs in a DiskLruCache kept in a starman_v1 folder under the
 * app cache directory, with one entry per record id holding that record's JSON text. getInstance
 * creates the single shared manager and opens the cache once. After that, save, load and remove
 * convert records through DownloadInfoJson. All three do nothing (load returns null) when opening
 * the cache failed. Each method first lets PatchProxy dispatch the call elsewhere, and when it
 * does, the method's own body is skipped.
 */
package com.dianping.starman.breakpoint;

import android.content.Context;
import android.text.TextUtils;

import com.dianping.starman.disklrucache.DiskLruCache;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;
import java.io.IOException;
import java.io.OutputStream;

/**
 * 断点续传的缓存管理器
 */
public class DiskCacheManager {

    /**
     * Hook checked by PatchProxy.isSupport at the top of each method; when a method is supported,
     * PatchProxy.accessDispatch handles the call and the body below it is not run.
     */
    public static ChangeQuickRedirect changeRedirect;
    /**
     * Becomes true only after DiskLruCache.open succeeds; save, load and remove check it first, so
     * a failed open turns them into no-ops instead of using a null cache.
     */
    private boolean ready;
    private DiskLruCache cache;

    /**
     * Shared manager created lazily by getInstance; its cache is opened with the Context passed by
     * the first caller.
     */
    private static DiskCacheManager instance;

    public DiskCacheManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "055a5827622df481a9d8e43cdccbcce9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "055a5827622df481a9d8e43cdccbcce9");
            return;
        }
        ready = false;
    }

    private void initCache(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeRedirect, false, "e612394f24828fee4955db73356c265f", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeRedirect, false, "e612394f24828fee4955db73356c265f");
            return;
        }

        File cacheDir = new File(context.getCacheDir(), "starman" + "_v1");

        try {
            // App version 1 and one value per entry, so each key maps to a single stream at index
            // 0; the size limit is 52428800 bytes (50 MiB), above which DiskLruCache evicts the
            // least recently used entries.
            cache = DiskLruCache.open(cacheDir, 1, 1, 52428800L);
            ready = true;
        } catch (IOException e) {
            e.printStackTrace();
            ready = false;
        }
    }

    public static DiskCacheManager getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeRedirect, true, "fc92b92f5805f329523c5b1b16cf47fb", 4611686018427387904L)) {
            return (DiskCacheManager) PatchProxy.accessDispatch(new Object[]{context}, null, changeRedirect, true, "fc92b92f5805f329523c5b1b16cf47fb");
        }

        // Double-checked lock: only the first call creates and opens the instance, and later calls
        // return it and ignore their Context argument.
        if (instance == null) {
            synchronized (DiskCacheManager.class) {
                if (instance == null) {
                    instance = new DiskCacheManager();
                    instance.initCache(context);
                }
            }
        }
        return instance;
    }

    public void save(DownloadInfo info) {
        if (PatchProxy.isSupport(new Object[]{info}, this, changeRedirect, false, "b30547a8402de9d4684c90877327e1cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{info}, this, changeRedirect, false, "b30547a8402de9d4684c90877327e1cc");
            return;
        }
        if (!ready)
            return;

        // Records are keyed by the string form of their id, the same key that load and remove use
        // for that record.
        final String key = String.valueOf(info.getId());
        final String value = DownloadInfoJson.toJson(info);

        OutputStream outputStream = null;
        DiskLruCache.Editor editor;
        try {
            editor = cache.edit(key);
            // DiskLruCache returns null while another edit of the same key is still open, so this
            // write is dropped rather than waiting for that edit.
            if (editor == null) {
                return;
            }
            // Index 0 is the only value slot, matching the valueCount of 1 passed to open.
            outputStream = editor.newOutputStream(0);
            outputStream.write(value.getBytes());
            // commit makes the new JSON visible to later get calls on this key.
            editor.commit();
        } catch (Exception e) {
            e.printStackTrace();
        } finally {
            // The stream is closed on every path, including after a failed write.
            if (outputStream != null) {
                try {
                    outputStream.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    public DownloadInfo load(String id) {

        if (PatchProxy.isSupport(new Object[]{id}, this, changeRedirect, false, "712071c4642721efcd46f1a935e9ec35", 4611686018427387904L)) {
            return (DownloadInfo) PatchProxy.accessDispatch(new Object[]{id}, this, changeRedirect, false, "712071c4642721efcd46f1a935e9ec35");
        }
        if (!ready)
            return null;

        DownloadInfo info = null;
        final String key = String.valueOf(id);
        DiskLruCache.Snapshot snapshot = null;
        try {
            // get returns null when no entry exists for the key, and info then stays null.
            snapshot = cache.get(key);
            String content = null;
            if (snapshot != null)
                content = snapshot.getString(0);
            // Content that is empty, or that DownloadInfoJson rejects, yields null, so callers
            // must treat null as meaning no saved record.
            if (!TextUtils.isEmpty(content))
                info = DownloadInfoJson.fromJson(content);
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // Closing the snapshot releases its open file streams; this runs whether or not
                // parsing succeeded.
                if (snapshot != null) {
                    snapshot.close();
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        return info;
    }

    public void remove(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeRedirect, false, "5cfe25184f94033f6ecd15a475ec7ad9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeRedirect, false, "5cfe25184f94033f6ecd15a475ec7ad9");
            return;
        }
        if (!ready) {
            return;
        }
        try {
            // Unlike save and load, this passes the key through unchanged, so callers supply the
            // record id string directly.
            cache.remove(key);
        } catch (IOException e) {
            e.printStackTrace();
        }
    }

}
