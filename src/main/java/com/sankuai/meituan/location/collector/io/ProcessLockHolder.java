/*
 * Takes a cross-process file lock in the background and lets other threads wait a bounded time for
 * that attempt to settle. acquire gets the lock file from the context and starts a retry timer
 * whose task tries the lock. On success it stores the handle, counts down the shared latch and
 * stops the timer; the finish callback also counts down the latch if it is still closed.
 * awaitLatch therefore returns after success, after the retries end, or after five seconds. The
 * latch is static with a count of one, so it is shared by every instance and never closes again
 * once opened.
 */
package com.sankuai.meituan.location.collector.io;

import android.content.Context;

import com.meituan.android.common.locate.util.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.meituan.location.collector.io.util.LockUtils;
import com.sankuai.meituan.location.collector.utils.RetryTimer;

import java.io.File;
import java.util.concurrent.CountDownLatch;
import java.util.concurrent.TimeUnit;

public class ProcessLockHolder {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Shared by all instances: after the first count-down, every later awaitLatch call returns at
     * once.
     */
    private static CountDownLatch latch = new CountDownLatch(1);

    /**
     * Volatile because the timer task writes it and other threads may read it; it stays null until
     * an attempt succeeds.
     */
    private volatile LockUtils.LockHandle lock;
    /**
     * Stays null if acquire finds no lock file.
     */
    private RetryTimer task;

    public ProcessLockHolder() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        // When a patch redirect claims this call, the call is dispatched to the patch and the body
        // below is skipped; the same check opens each method here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8b5500db091b6cee25b2706ffcf89776", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8b5500db091b6cee25b2706ffcf89776");
            return;
        }
        this.lock = null;
    }

    /**
     * Static accessors let the anonymous timer callbacks reach instance state; setLock returns the
     * handle it was given.
     */
    public static LockUtils.LockHandle setLock(ProcessLockHolder processLockHolder, LockUtils.LockHandle lockHandle) {
        processLockHolder.lock = lockHandle;
        return lockHandle;
    }

    public static LockUtils.LockHandle getLock(ProcessLockHolder processLockHolder) {
        return processLockHolder.lock;
    }

    public static RetryTimer getTask(ProcessLockHolder processLockHolder) {
        return processLockHolder.task;
    }

    public static CountDownLatch getLatch() {
        return latch;
    }

    public static void awaitLatch() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "722f01c147a6346eb9a8d24c8e4ef641", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "722f01c147a6346eb9a8d24c8e4ef641");
            return;
        }
        try {
            // The boolean result is ignored, so callers cannot tell a timeout from a release; they
            // must check the held lock themselves.
            latch.await(5L, TimeUnit.SECONDS);
        } catch (InterruptedException e) {
            // On interruption the wait ends early and the exception is only logged.
            LogUtils.log(e);
        }
    }

    public void acquire(Context context) {
        Object[] objArr = {context};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "307cd60798cc18a2ec26a98757345fe9", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "307cd60798cc18a2ec26a98757345fe9");
            return;
        }
        final File lockFile = LockFiles.getLockFile(context);
        // With no lock file, no timer is created and the latch is left alone, so waiters sit out
        // the full five seconds unless another instance opens it.
        if (lockFile == null) {
            LogUtils.d("ProcessLockHolder got lock fail:null");
        } else {
            // Retry taking the lock every second; release waiters once it is held or the retries run out
            this.task = new RetryTimer().setInterval(1000L).setTask(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "1c05c5a90d983ef90f57dbf1c654aa29", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "1c05c5a90d983ef90f57dbf1c654aa29");
                        return;
                    }
                    // Each attempt overwrites the field, so a failed try leaves it null.
                    ProcessLockHolder.setLock(ProcessLockHolder.this, LockUtils.tryLock(lockFile));
                    if (ProcessLockHolder.getLock(ProcessLockHolder.this) != null) {
                        ProcessLockHolder.getLatch().countDown();
                        // task is assigned before start, so this read finds the timer and stops
                        // further tries.
                        ProcessLockHolder.getTask(ProcessLockHolder.this).stop();
                        LogUtils.d("ProcessLockHolder got self lock success");
                        return;
                    }
                    LogUtils.d("ProcessLockHolder got self lock failed,will retry");
                }
            }).setOnFinish(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    Object[] objArr2 = new Object[0];
                    ChangeQuickRedirect changeQuickRedirect3 = changeQuickRedirect;
                    if (PatchProxy.isSupport(objArr2, this, changeQuickRedirect3, false, "ed6527f8d13691af88a34f5721b6ef0f", 4611686018427387904L)) {
                        PatchProxy.accessDispatch(objArr2, this, changeQuickRedirect3, false, "ed6527f8d13691af88a34f5721b6ef0f");
                    } else if (ProcessLockHolder.getLatch().getCount() > 0) {
                        ProcessLockHolder.getLatch().countDown();
                    }
                }
            }).setMaxCount(5L);
            // The try limit is five and the spacing is 1000 ms, both set in the builder chain
            // above.
            this.task.start();
        }
    }

}
