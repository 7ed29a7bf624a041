/*
 * Implements MemoryFileAccessor on android.os.SharedMemory for API 27 and above. The creating side
 * allocates a region and maps it read-write. Its binder stub returns the SharedMemory object
 * itself, which is Parcelable and so crosses to the other process. The reading side fetches that
 * object and maps it read-only or read-write by mode. It copies bytes through the mapped
 * ByteBuffer, setting the position before each bulk get or put. release2 notifies the remote stub,
 * then unmaps and closes locally.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.Build;
import android.os.IBinder;
import android.os.Parcelable;
import android.os.RemoteException;
import android.os.SharedMemory;
import android.support.annotation.NonNull;
import android.support.annotation.RequiresApi;
import android.system.ErrnoException;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.meituan.multiprocess.IMCMemoryFile;
import com.sankuai.meituan.multiprocess.MPLogger;

import java.io.IOException;
import java.nio.Buffer;
import java.nio.ByteBuffer;

@RequiresApi(api = Build.VERSION_CODES.O_MR1)
public class SharedMemoryFile implements MemoryFileAccessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String logTag = "MCMemoryFile";
    private IMCMemoryFile descriptor;
    private SharedMemory sharedMemory;
    private ByteBuffer buffer;
    private int size;

    /**
     * A RemoteException or a null SharedMemory leaves sharedMemory null, so isAvailable reports
     * false.
     */
    public SharedMemoryFile(IBinder binder, @NonNull String name, int mode) {
        try {
            descriptor = IMCMemoryFile.Stub.asInterface(binder);
            sharedMemory = descriptor.getShareFile();
            if (sharedMemory == null) { return; }
            size = sharedMemory.getSize();
            try {
                // mode 1: read-only mapping
                if (mode == 1) {
                    buffer = sharedMemory.mapReadOnly();
                } else {
                    buffer = sharedMemory.mapReadWrite();
                }
            } catch (ErrnoException e) {
                // A failed map releases the remote side and closes the received region, then
                // clears the field so isAvailable reports false.
                release2();
                sharedMemory = null;
            }
        } catch (RemoteException ignored) {
        }
    }

    public SharedMemoryFile(@NonNull String name, int size) {
        try {
            sharedMemory = SharedMemory.create(name, size);
            buffer = sharedMemory.mapReadWrite();
            this.size = size;
        } catch (ErrnoException e) {
            // create can succeed before mapReadWrite fails, so the region is closed here rather
            // than kept.
            if (sharedMemory != null){
                sharedMemory.close();
                sharedMemory = null;
            }
            MPLogger.logErrorThrowableTag(logTag, e.getCause() == null ? new Throwable(name + "匿名内存创建失败了") : e.getCause());
        }
    }

    @Override
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (destOffset < 0 || destOffset > buffer.length || count < 0 || count > buffer.length - destOffset
                || srcOffset < 0 || srcOffset > size || count > size - srcOffset) {
            return 0;
        }
        int result = 0;
        // Each copy first sets the buffer position to the source offset, so calls need no fixed
        // order. The cast binds to Buffer.position(int), which older runtimes also have. When no
        // mapping exists, nothing is copied and 0 is returned.
        if (this.buffer != null) {
            ((Buffer) this.buffer).position(srcOffset);
            this.buffer.get(buffer, destOffset, count);
            result = count;
        }
        return result;
    }

    @Override
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        if (srcOffset < 0 || srcOffset > buffer.length || count < 0 || count > buffer.length - srcOffset
                || destOffset < 0 || destOffset > size || count > size - destOffset) {
            return;
        }

        if (this.buffer != null) {
            ((Buffer) this.buffer).position(destOffset);
            this.buffer.put(buffer, srcOffset, count);
        }
    }

    @Override
    public int getSize() {
        // Reads the live region size rather than the size field used for the bounds checks, and
        // gives 0 when no region is held.
        int size = 0;
        if (sharedMemory != null) {
            size = sharedMemory.getSize();
        }
        return size;
    }

    public Parcelable getSharedMemory() {
        return sharedMemory;
    }

    @Override
    public void release2() {
        if (descriptor != null) {
            try {
                descriptor.release();
            } catch (RemoteException ignored) {
            }
        }

        // The mapping is undone before the region is closed.
        if (buffer != null) {
            SharedMemory.unmap(buffer);
        }

        if (sharedMemory != null) {
            sharedMemory.close();
        }
    }

    @Override
    public IBinder getBinder() {
        return new IMCMemoryFile.Stub() {
            @Override
            public SharedMemory getShareFile() throws RemoteException {
                return (SharedMemory) getSharedMemory();
            }

            @Override
            public int fileLength() throws RemoteException {
                return getSize();
            }

            @Override
            public void release() throws RemoteException {
                release2();
            }
        };
    }

    @Override
    public boolean isAvailable() {
        return sharedMemory != null;
    }
}
