/*
 * Writes a string to a file while holding the cross-process lock at a caller-given path, using the
 * locking steps of ProcessSafeOperateAbstract.perform(). That method calls operate() under the
 * lock and returns true once the write call completes. Both failure hooks return false, so a false
 * result means either the lock could not be taken or the write threw.
 */
package com.meituan.android.loader.impl;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.File;

public class ProcessSafeWriteFile extends ProcessSafeOperateAbstract<Boolean> {

    public static ChangeQuickRedirect changeQuickRedirect;
    private File file;

    private String content;

    /**
     * Path of the file that is opened and locked; it guards the write rather than receiving
     * content, and callers writing the same target must share it for their writes to be
     * serialized.
     */
    private String lockFilePath;

    /**
     * Stores the three values without checks; a null lockFilePath makes perform() throw a
     * NullPointerException from new File(...) before any lock is taken.
     */
    public ProcessSafeWriteFile(File file, String content, String lockFilePath) {
        if (PatchProxy.isSupport(new Object[]{file, content, lockFilePath}, this, changeQuickRedirect, false, "f095f57c1749bc878ad275ad76e7e712", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{file, content, lockFilePath}, this, changeQuickRedirect, false, "f095f57c1749bc878ad275ad76e7e712");
            return;
        }
        this.file = file;
        this.content = content;
        this.lockFilePath = lockFilePath;
    }

    @Override
    public Boolean operate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3890f82cd12291551000d55681686b52", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3890f82cd12291551000d55681686b52");
        }
        FileUtils.writeFile(file, content);
        // failure() and lockFailure() return false, so true means the content was written under
        // the lock.
        return true;
    }

    /**
     * Used when operate() throws, for example if FileUtils.writeFile fails, and returned only
     * after the lock is released.
     */
    @Override
    public Boolean failure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a42f137f57693d2458aee428bd752813", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a42f137f57693d2458aee428bd752813");
        }
        return false;
    }

    @Override
    public String getLockPath() {
        return lockFilePath;
    }

    /**
     * Used when the lock could not be obtained, in which case operate() never ran and this call
     * wrote nothing.
     */
    @Override
    public Boolean lockFailure() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "046aa9b74891408eed44112beef76270", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "046aa9b74891408eed44112beef76270");
        }
        return false;
    }
}
