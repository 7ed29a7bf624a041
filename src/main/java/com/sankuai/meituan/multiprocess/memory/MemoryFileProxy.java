/*
 * Chooses a shared-memory backend per object from the running API level and forwards every call to
 * it unchanged. Both processes on one device see the same SDK_INT, so writer and reader pick the
 * same backend, which matters because the two backends use different binder interfaces.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.Build;
import android.os.IBinder;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;

import java.io.IOException;

/**
 * 兼容api 27及以上
 * unmap 可以release共享内存
 * 低版本api memoryFile.close()
 */
public class MemoryFileProxy {
    public static ChangeQuickRedirect changeQuickRedirect;

    private MemoryFileAccessor impl;

    public MemoryFileProxy(@NonNull String name, int length) {
        //区分下api版本
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            // Up to API 26 the MemoryFile-based backend is used, since SharedMemoryFile needs API
            // 27.
            impl = new LegacyMemoryFile(name, length);
        } else {
            impl = new SharedMemoryFile(name, length);
        }
    }


    public MemoryFileProxy(IBinder binder, @NonNull String name, int mode) {
        //区分下api版本
        if (Build.VERSION.SDK_INT <= Build.VERSION_CODES.O) {
            impl = new LegacyMemoryFile(binder, name, mode);
        } else {
            impl = new SharedMemoryFile(binder, name, mode);
        }
    }

    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count)
            throws IOException {

        return impl.readBytes(buffer, srcOffset, destOffset, count);
    }

    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count)
            throws IOException {
        impl.writeBytes(buffer, srcOffset, destOffset, count);
    }

    public int getSize() {
        return impl.getSize();
    }

    /**
     * Frees this side and, for a proxy built from a binder, also asks the remote side to release.
     */
    public void release() {
        impl.release2();
    }

    public IBinder getBinder() {
        return impl.getBinder();
    }

    public boolean isAvailable() {
        return impl.isAvailable();
    }


}
