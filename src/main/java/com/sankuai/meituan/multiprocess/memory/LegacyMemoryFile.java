/*
 * Wraps an android.os.MemoryFile as a MemoryFileAccessor for the older branch that MemoryFileProxy
 * chooses. The creating side allocates a named region, fills it through writeBytes and hands out a
 * binder stub that exposes a duplicated descriptor, the size and a release hook. The reading side
 * takes that binder and builds a placeholder MemoryFile. Through reflection it swaps in the
 * received descriptor and length, then maps them with the requested mode. A reader's release2
 * first calls release on the remote stub, which runs the creator's release2 and closes its region,
 * and then closes its own mapping.
 */
package com.sankuai.meituan.multiprocess.memory;

import android.os.IBinder;
import android.os.MemoryFile;
import android.os.ParcelFileDescriptor;
import android.os.Parcelable;
import android.os.RemoteException;
import android.support.annotation.NonNull;

import com.meituan.robust.ChangeQuickRedirect;
import com.sankuai.common.utils.ReflectUtils;
import com.sankuai.meituan.multiprocess.IMCMemoryFileDescriptor;
import com.sankuai.meituan.multiprocess.MPLogger;

import java.io.FileDescriptor;
import java.io.IOException;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class LegacyMemoryFile implements MemoryFileAccessor {
    public static ChangeQuickRedirect changeQuickRedirect;
    public static String logTag = "MCMemoryFile";

    /**
     * Set only by the binder constructor; it stays null on the creating side, so release2 there
     * skips the remote call.
     */
    private IMCMemoryFileDescriptor descriptor = null;
    private MemoryFile memoryFile;
    private int size;

    /**
     * A RemoteException or a null descriptor from the other process leaves memoryFile null, so
     * isAvailable reports false.
     */
    public LegacyMemoryFile(IBinder binder, @NonNull String name, int mode) {
        try {
            descriptor = IMCMemoryFileDescriptor.Stub.asInterface(binder);
            ParcelFileDescriptor parcelFileDescriptor = descriptor.getShareFile();
            if (parcelFileDescriptor == null) { return; }

            size = descriptor.fileLength();
            try {
                // Length 1 only yields an object whose fields are overwritten below; it is closed
                // first so its own small region is let go before the fields point at the shared
                // one.
                memoryFile = new MemoryFile(name, 1);
            } catch (IOException e) {
                MPLogger.logErrorThrowableTag(logTag, e.getCause() == null ? new Throwable("匿名内存创建失败了") : e.getCause());
            }

            FileDescriptor fd = parcelFileDescriptor.getFileDescriptor();
            if (memoryFile != null) {
                memoryFile.close();

                ReflectUtils.setField(memoryFile, "mFD", fd);
                ReflectUtils.setField(memoryFile, "mLength", size);
                // The mapping uses the received size and the caller's mode, and the returned
                // address is stored so the MemoryFile's own read and write calls use this mapping.
                long mAddress = (Long) ReflectUtils.invokeMethod(memoryFile, "native_mmap", fd, size, mode);
                ReflectUtils.setField(memoryFile, "mAddress", mAddress);
            }
        } catch (RemoteException ignored) {
        }
    }

    public LegacyMemoryFile(@NonNull String name, int size) {
        try {
            memoryFile = new MemoryFile(name, size);
            this.size = size;
        } catch (IOException e) {
            MPLogger.logErrorThrowableTag(logTag, e.getCause() == null ? new Throwable(name + "匿名内存创建失败了") : e.getCause());
        }
    }

    @Override
    public int readBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        // Out-of-range requests return 0 instead of throwing, and limits are compared by
        // subtraction so offset plus count cannot overflow; with size 10, srcOffset 8 and count 3,
        // 3 > 10 - 8 and nothing is read.
        if (destOffset < 0 || destOffset > buffer.length || count < 0 || count > buffer.length - destOffset
                || srcOffset < 0 || srcOffset > size || count > size - srcOffset) {
            return 0;
        }
        return memoryFile.readBytes(buffer, srcOffset, destOffset, count);
    }

    @Override
    public void writeBytes(byte[] buffer, int srcOffset, int destOffset, int count) throws IOException {
        // Same bounds rule with the roles of the offsets swapped; an out-of-range write is skipped
        // without an error.
        if (srcOffset < 0 || srcOffset > buffer.length || count < 0 || count > buffer.length - srcOffset
                || destOffset < 0 || destOffset > size || count > size - destOffset) {
            return;
        }
        memoryFile.writeBytes(buffer, srcOffset, destOffset, count);
    }

    @Override
    public int getSize() {
        return size;
    }

    public Parcelable getParcelFileDescriptor() {
        if (memoryFile != null) {
            try {
                FileDescriptor fd = getFileDescriptor();
                // dup gives the caller its own descriptor, apart from the one this MemoryFile
                // closes on release.
                return fd == null ? null : ParcelFileDescriptor.dup(fd);
            } catch (Exception e) {
                MPLogger.logErrorThrowableTag(logTag, e.getCause() == null ? new Throwable("getParcelFileDescriptor") : e.getCause());
            }
        }
        return null;
    }

    private FileDescriptor getFileDescriptor() throws NoSuchMethodException, IllegalAccessException, InvocationTargetException {
        if (memoryFile == null) {
            return null;
        }

        Method method = memoryFile.getClass().getMethod("getFileDescriptor");
        return (FileDescriptor) method.invoke(memoryFile);
    }

    @Override
    public void release2() {
        if (descriptor != null) {
            try {
                descriptor.release();
            } catch (RemoteException ignored) {
            }
        }

        if (memoryFile != null) {
            memoryFile.close();
        }
    }

    @Override
    public IBinder getBinder() {
        // Each call builds a new stub over this object, so a remote release closes this side's
        // region.
        return new IMCMemoryFileDescriptor.Stub() {
            @Override
            public ParcelFileDescriptor getShareFile() throws RemoteException {
                return (ParcelFileDescriptor) getParcelFileDescriptor();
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
        return memoryFile != null;
    }
}
