/*
 * Gives callers a small key-based disk cache API over a DiskCacheImpl: a cache is built from a
 * directory and a maximum size, then edit hands out an Editor for writing an entry and source a
 * Source for reading one. Each method first asks PatchProxy whether a replacement is registered
 * through changeQuickRedirect and, if so, returns that result instead of running its own body.
 */
package com.meituan.android.diskcache;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;

@SuppressWarnings("WeakerAccess")
public class DiskCache {
    /**
     * Receives every edit and source call; it is assigned only in the constructor's non-redirected
     * branch.
     */
    private DiskCacheImpl mCache;
    /**
     * Static hook shared by all instances, which PatchProxy consults on every call to decide
     * whether to redirect.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Write handle for one key's entry, as returned by edit.
     */
    public interface Editor {
        void writeBytes(byte[] bytes) throws IOException;

        void writeBytes(byte[] bytes, int offset, int length) throws IOException;

        void writeString(String value) throws IOException;

        void writeLong(long value) throws IOException;

        void writeInt(int value) throws IOException;

        void writeUtf8LineStrict() throws IOException;

        OutputStream outputStream();

        void commit() throws IOException;

        void clean() throws IOException;

        void close() throws IOException;
    }

    /**
     * Read handle for one key's entry, as returned by source.
     */
    public interface Source {
        InputStream inputStream();

        int readBytes(byte[] buffer) throws IOException;

        int readBytes(byte[] buffer, int offset, int length) throws IOException;

        long readLong() throws IOException;

        int readInt() throws IOException;

        String readUtf8LineStrict() throws IOException;

        void close() throws IOException;
    }

    public static DiskCache create(String directory, long maxSize) {
        // The null target and the true flag mark this as a static call; the arguments are boxed so
        // a redirect receives the same directory and maxSize.
        if (PatchProxy.isSupport(new Object[]{directory, new Long(maxSize)}, null, changeQuickRedirect, true, "c3685e56164df05b6b11af0a20fa747a", 4611686018427387904L)) {
            return (DiskCache) PatchProxy.accessDispatch(new Object[]{directory, new Long(maxSize)}, null, changeQuickRedirect, true, "c3685e56164df05b6b11af0a20fa747a");
        } else {
            return new DiskCache(directory, maxSize);
        }
    }

    public DiskCache(String directory, long maxSize) {
        if (PatchProxy.isSupport(new Object[]{directory, new Long(maxSize)}, this, changeQuickRedirect, false, "9b57fbf3cd59392fe581d907621ce068", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{directory, new Long(maxSize)}, this, changeQuickRedirect, false, "9b57fbf3cd59392fe581d907621ce068");
        } else {
            mCache = new DiskCacheImpl(directory, maxSize);
        }
    }

    /**
     * The key goes to mCache unchanged, since no null or format check is made at this level.
     */
    public Editor edit(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "b69002f73aa366145b0225812c651026", 4611686018427387904L)) {
            return (Editor) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "b69002f73aa366145b0225812c651026");
        } else {
            return mCache.edit(key);
        }
    }

    /**
     * Mirrors edit, passing the key straight to mCache for reading.
     */
    public Source source(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "10fb098bf18e8fea0188bd0cb0f69c40", 4611686018427387904L)) {
            return (Source) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "10fb098bf18e8fea0188bd0cb0f69c40");
        } else {
            return mCache.source(key);
        }
    }
}
