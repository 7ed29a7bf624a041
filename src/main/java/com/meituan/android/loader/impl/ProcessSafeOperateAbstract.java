/*
 * Runs a subclass's operation while holding an exclusive lock on a file whose path the subclass
 * supplies, so processes using the same lock file take turns. perform() opens and locks that file,
 * calls operate(), then releases the lock and closes the file. The three result hooks decide what
 * comes back on success, when operate() throws and when the lock cannot be taken.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.squareup.okhttp.internal.Util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileChannel;
import java.nio.channels.FileLock;

public abstract class ProcessSafeOperateAbstract<T> {

    public static ChangeQuickRedirect changeQuickRedirect;

    public T perform() throws IOException {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "63f1f0de31eef85a5e7d8fbf60b4d65c", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "63f1f0de31eef85a5e7d8fbf60b4d65c");
        }
        String lockPath = getLockPath();
        File file = new File(lockPath);
        // Mode "rw" creates the lock file if it is absent; an IOException here is raised before
        // the try, so it reaches the caller rather than lockFailure().
        RandomAccessFile randomAccessFile = new RandomAccessFile(file, "rw");
        FileLock fileLock = null;
        FileChannel channel = null;
        IOException iOException = null;
        try {
            channel = randomAccessFile.getChannel();
            // exclusive lock on the lock file, shared between processes
            fileLock = channel.lock();
            try {
                return operate();
            } catch (Throwable th) {
                // A throwing operate() is reported and falls through to failure() below, after the
                // lock has been released.
                ThrowableReporter.report(th);
            }
        } catch (Throwable th2) {
            // Reached when the channel cannot be obtained or locked, so operate() has not run.
            ThrowableReporter.report(th2);
            return lockFailure();
        } finally {
            if (fileLock != null) {
                try {
                    fileLock.release();
                } catch (IOException e) {
                    iOException = e;
                    ThrowableReporter.report(iOException);
                }
            }
            if (channel != null) {
                Util.closeQuietly(channel);
            }
            Util.closeQuietly(randomAccessFile);
            // A failed release is thrown after closing and replaces any result the try or catch
            // was returning.
            if (iOException != null) {
                throw iOException;
            }
        }
        return failure();
    }


    public abstract T operate();

    public abstract T failure();

    public abstract T lockFailure();

    public abstract String getLockPath();

}
