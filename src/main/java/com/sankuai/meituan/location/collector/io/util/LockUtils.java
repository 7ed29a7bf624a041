/*
 * Takes non-blocking exclusive file locks that work across processes, and wraps each lock with its
 * open file, so one release call frees both.
 */
package com.sankuai.meituan.location.collector.io.util;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.channels.FileLock;
import java.nio.channels.OverlappingFileLockException;

/**
 * Exclusive locks on files, held across the app's processes.
 */
public class LockUtils {

    /** A lock that is held until it is released. */
    public static class LockHandle {
        /**
         * The file stays open while the lock is held, because closing the file ends the lock.
         */
        private final RandomAccessFile file;
        private final FileLock lock;

        LockHandle(RandomAccessFile file, FileLock lock) {
            this.file = file;
            this.lock = lock;
        }

        public void release() {
            try {
                // The lock is released before the file is closed.
                lock.release();
                file.close();
            } catch (IOException ignored) {
                // The lock goes with the closed file either way.
            }
        }
    }

    /** Takes the file's lock without waiting; null when another holder has it or the file cannot be opened. */
    public static LockHandle tryLock(File file) {
        RandomAccessFile raf = null;
        try {
            // "rw" mode creates the file if it is absent, and a writable channel is needed for an
            // exclusive lock.
            raf = new RandomAccessFile(file, "rw");
            // tryLock returns null at once when another process holds the lock; when this process
            // already holds it, it throws OverlappingFileLockException instead.
            FileLock lock = raf.getChannel().tryLock();
            if (lock != null) {
                return new LockHandle(raf, lock);
            }
        } catch (IOException | OverlappingFileLockException e) {
            // held elsewhere in this process, or not openable
        }
        // Reached only when no lock was taken, so closing the file here gives up nothing that was
        // held.
        if (raf != null) {
            try {
                raf.close();
            } catch (IOException ignored) {
                // nothing was locked
            }
        }
        return null;
    }
}
