/*
 * Moves a byte array between processes through shared memory. writeMemoryFile copies the bytes
 * into a new region and returns a binder for it. readMemoryFile maps the region behind such a
 * binder, copies it out and releases it. Releasing on the reading side also reaches the writer's
 * release through the binder, so one read ends the region's life on both sides.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.IBinder;
import android.os.SystemClock;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.multiprocess.MPLogger;

import java.util.concurrent.atomic.AtomicLong;

public class MemoryFileHelper {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static final int processId = android.os.Process.myPid();
    private static final AtomicLong keyCounter = new AtomicLong(System.currentTimeMillis());

    public static IBinder writeMemoryFile(byte[] bytes){
        IBinder binder = null;
        // Null or empty input yields a null binder, as does a region that could not be created or
        // written.
        if (bytes == null || bytes.length <= 0) { return binder; }
        long startTime = SystemClock.elapsedRealtime();
        String shareKey = createShareKey();
        MemoryFileProxy memoryFile = new MemoryFileProxy(shareKey, bytes.length);
        if(!memoryFile.isAvailable()){
            return null;
        }
        try {
            memoryFile.writeBytes(bytes, 0, 0, bytes.length);
        } catch (Throwable e) {
            // The region is freed here because no binder will be handed out to release it later.
            memoryFile.release();
            MPLogger.logErrorThrowableTag("MCMemoryFileHelper",e);
            return null;
        }
        binder = memoryFile.getBinder();

        MPLogger.logInfoWithTag("jdoe","writeMemoryFile cost time:" + (SystemClock.elapsedRealtime() - startTime));

        return binder;
    }

    /**
     * 读取内存中的文件，并且不管读取的文件是否成功都会关闭MemoryFile
     */
    public static byte[] readMemoryFile(IBinder binder) {
        if (binder == null || !binder.isBinderAlive() || !binder.pingBinder()) {
            return null;
        }
        long startTime = SystemClock.elapsedRealtime();
        // mode 1: read-only mapping
        MemoryFileProxy memoryFile = new MemoryFileProxy(binder, createShareKey(), 1);
        if(!memoryFile.isAvailable()){
            return null;
        }
        byte[] buffer;
        try {
            // The buffer is sized from the shared length; readBytes' return value is not checked,
            // so a rejected range would leave it zero-filled.
            int fileLength = memoryFile.getSize();
            buffer = new byte[fileLength];
            memoryFile.readBytes(buffer, 0, 0, buffer.length);

            MPLogger.logInfoWithTag("jdoe","readMemoryFile cost time:" + (SystemClock.elapsedRealtime() - startTime));

        } catch (Throwable e) {
            MPLogger.logErrorThrowableTag("MCMemoryFileHelper",e);
            return null;
        } finally {
            memoryFile.release();
        }
        return buffer;
    }

    // Key unique per process and call
    private static String createShareKey() {
        // With pid 1234 and the counter at 1000, the next key is ShareDataKey:1234:1002.
        return "ShareDataKey:" + processId+":"+keyCounter.addAndGet(2);
    }
}
