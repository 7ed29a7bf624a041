/*
 * Two-flag state machine behind each worker: mIsStarted covers start to stop, and mIsWorking
 * covers resume to pause within a started run. start() sets started, calls onStart, then resume().
 * stop() pauses first, reporting rather than throwing any failure, then clears started and calls
 * onStop. The transition methods are synchronized and return early when the state already matches,
 * so each on-hook runs once per real change. Errors passed to onError reach a replaceable listener
 * that by default prints the stack trace.
 */
package com.meituan.android.mrn.logCollector;

import android.support.annotation.CallSuper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class BaseWorker implements IWorker {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * True from start() until stop(). While it is false, resume() does nothing.
     */
    private boolean mIsStarted;
    /**
     * True from resume() until pause(). It only counts while started, which is why isWorking
     * checks both flags.
     */
    private boolean mIsWorking;
    /**
     * Never null after construction, because the constructor installs DefaultOnErrorListener and
     * setOnErrorListener ignores null.
     */
    private OnErrorListener mOnErrorListener;

    public interface OnErrorListener {
        void onError(Throwable th);
    }

    /**
     * Fallback listener that prints each reported Throwable's stack trace to standard error.
     */
    private static class DefaultOnErrorListener implements OnErrorListener {
        public static ChangeQuickRedirect changeQuickRedirect;

        private DefaultOnErrorListener() {
        }

        @Override // com.meituan.android.mrn.logCollector.BaseWorker.OnErrorListener
        public void onError(Throwable th) {
            Object[] objArr = {th};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(objArr, this, redirect, false, "3a8aaba37b57c6cdfd08c3ed1c62e94a", 4611686018427387904L)) {
                PatchProxy.accessDispatch(objArr, this, redirect, false, "3a8aaba37b57c6cdfd08c3ed1c62e94a");
            } else {
                th.printStackTrace();
            }
        }
    }

    public BaseWorker() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "bd7eb47d731e9303cf08998710ca9493", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "bd7eb47d731e9303cf08998710ca9493");
            return;
        }
        this.mIsWorking = false;
        this.mIsStarted = false;
        this.mOnErrorListener = new DefaultOnErrorListener();
    }

    @Override // com.meituan.android.mrn.logCollector.IWorker
    @CallSuper
    public synchronized void start() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f6f0122a201166c03e16570a2b300ce1", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f6f0122a201166c03e16570a2b300ce1");
        } else if (!this.mIsStarted) {
            // The flag is set before onStart. A re-entrant start() from inside onStart therefore
            // returns without repeating the hook, and resume() then sees a started worker and
            // calls onResume.
            this.mIsStarted = true;
            onStart();
            resume();
        }
    }

    @Override // com.meituan.android.mrn.logCollector.IWorker
    @CallSuper
    public synchronized void stop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "788ed3c5926c42c0928e73af9213b68b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "788ed3c5926c42c0928e73af9213b68b");
        } else if (this.mIsStarted) {
            // A failure in pause() is caught and reported so the flag reset and onStop below still
            // run. An exception thrown by onStop itself is not caught.
            try {
                pause();
            } catch (Throwable th) {
                onError(th);
            }
            // Cleared before onStop, so isStarted() reads false inside onStop and a resume() made
            // there does nothing.
            this.mIsStarted = false;
            onStop();
        }
    }

    @Override // com.meituan.android.mrn.logCollector.IWorker
    @CallSuper
    public synchronized void pause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "47cca7397d9243319d09880c9ecb8135", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "47cca7397d9243319d09880c9ecb8135");
        } else if (this.mIsWorking) {
            this.mIsWorking = false;
            onPause();
        }
    }

    @Override // com.meituan.android.mrn.logCollector.IWorker
    @CallSuper
    public synchronized void resume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "4a9e99d43a7c071399da633b985c5431", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "4a9e99d43a7c071399da633b985c5431");
        } else if (this.mIsStarted && !this.mIsWorking) {
            this.mIsWorking = true;
            onResume();
        }
    }

    @Override // com.meituan.android.mrn.logCollector.IWorker
    @CallSuper
    public boolean isWorking() {
        return this.mIsStarted && this.mIsWorking;
    }

    @Override // com.meituan.android.mrn.logCollector.IWorker
    @CallSuper
    public boolean isStarted() {
        return this.mIsStarted;
    }

    /**
     * These empty hooks are called from the synchronized transition methods above, so they run
     * with the worker's lock held. Overrides are marked to call super.
     */
    @CallSuper
    public void onStart() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "e992114e37f7fa110a1c67608fd5b64b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "e992114e37f7fa110a1c67608fd5b64b");
        }
    }

    @CallSuper
    public void onPause() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "f7bf4b5e6be8c8e1f57af563f7a0beda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "f7bf4b5e6be8c8e1f57af563f7a0beda");
        }
    }

    @CallSuper
    public void onResume() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "50548d17ab92c425658bb1224dddadda", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "50548d17ab92c425658bb1224dddadda");
        }
    }

    @CallSuper
    public void onStop() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "b28324642d8f8dfea3e2b89b6320ce52", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "b28324642d8f8dfea3e2b89b6320ce52");
        }
    }

    @CallSuper
    public void onError(Throwable th) {
        Object[] objArr = {th};
        ChangeQuickRedirect redirect = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, redirect, false, "effb4a7d76c5bfcea346d96472c660a8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, redirect, false, "effb4a7d76c5bfcea346d96472c660a8");
            return;
        }
        // The constructor and setOnErrorListener keep this non-null, so every reported Throwable
        // reaches a listener.
        OnErrorListener onErrorListener = this.mOnErrorListener;
        if (onErrorListener != null) {
            onErrorListener.onError(th);
        }
    }

    /**
     * A null argument is ignored and the current listener stays in place.
     */
    public void setOnErrorListener(OnErrorListener onErrorListener) {
        if (onErrorListener != null) {
            this.mOnErrorListener = onErrorListener;
        }
    }
}
