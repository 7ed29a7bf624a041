/*
 * Keeps a running flag for subclasses to share. run sets it, finish clears it and isRunning reads
 * it, so a subclass loop can test the flag each turn to decide whether to continue.
 */
package com.meituan.android.common.performance.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class IRunnable implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;
    protected boolean mIsRunning;

    public IRunnable() {
        // When PatchProxy.isSupport returns true, the call goes to PatchProxy.accessDispatch and
        // the flag assignment below is skipped.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "266436e7b25d4d7d45ada996a7bb3e44", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "266436e7b25d4d7d45ada996a7bb3e44");
        } else {
            this.mIsRunning = false;
        }
    }

    @Override // java.lang.Runnable
    public void run() {
        // Subclasses call super.run() first, so the flag is true before their loop first tests it.
        this.mIsRunning = true;
    }

    public void finish() {
        this.mIsRunning = false;
    }

    public boolean isRunning() {
        return this.mIsRunning;
    }
}
