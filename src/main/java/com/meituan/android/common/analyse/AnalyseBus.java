/*
 * Runs submitted Runnables one after another on a single background HandlerThread named "analyse".
 * The constructor starts the thread, getHandler lazily binds a Handler to its Looper, and commit
 * posts through that Handler. Tasks therefore run off the caller's thread, in the order they were
 * posted.
 */
package com.meituan.android.common.analyse;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnalyseBus {

    public static ChangeQuickRedirect changeQuickRedirect;
    private Handler mHandler;
    private HandlerThread mThread;
    private static final AnalyseBus INSTANCE = new AnalyseBus();

    public static AnalyseBus getInstance() {
        return INSTANCE;
    }

    public AnalyseBus() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // If PatchProxy reports a redirect, accessDispatch runs in place of the body and no thread
        // starts; every method here opens with this same guard.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f5504ed38e0034be0c03eef4fae70ce3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f5504ed38e0034be0c03eef4fae70ce3");
            return;
        }
        // 10 is Android's THREAD_PRIORITY_BACKGROUND value; starting the thread here lets
        // getHandler call getLooper later.
        this.mThread = new HandlerThread("analyse", 10);
        this.mThread.start();
    }

    private synchronized Handler getHandler() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b879f2bc821cf92c634ab0940b95fea6", 6917529027641081856L)) {
            return (Handler) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b879f2bc821cf92c634ab0940b95fea6");
        } else if (this.mHandler == null) {
            this.mHandler = new Handler(this.mThread.getLooper());
            return this.mHandler;
        } else {
            return this.mHandler;
        }
    }

    public synchronized void commit(Runnable runnable) {
        Object[] objArr = {runnable};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "9113a6fa7a405a20a3ee92691503bafd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "9113a6fa7a405a20a3ee92691503bafd");
        } else {
            // The Runnable runs later on the analyse thread, never inline.
            getHandler().post(runnable);
        }
    }
}
