/*
 * Contract shared by both shared-memory backends behind MemoryFileProxy: bounded byte copies,
 * size, release, a binder for another process and availability.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.IBinder;

import java.io.IOException;

public interface MemoryFileAccessor {

    int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException;

    void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException;

    int getSize();

    void release2();

    IBinder getBinder();

    boolean isAvailable();
}
