/*
 * Base for units of work: subclasses put their work in schedule, and the final run wraps it so
 * that any Throwable goes to PerformanceManager.storeCrash instead of escaping into the executor
 * or Handler thread that runs it.
 */
package com.meituan.android.common.performance.thread;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public abstract class Task implements Runnable {
    public static ChangeQuickRedirect changeQuickRedirect;

    public abstract void schedule();

    @Override // java.lang.Runnable
    public final void run() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "2c0fded39da94c2d7bd27fe5cf75c459", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "2c0fded39da94c2d7bd27fe5cf75c459");
            return;
        }
        try {
            schedule();
        } catch (Throwable throwable) {
            // The third argument is passed as false, and the throwable is not rethrown.
            PerformanceManager.storeCrash(throwable, "safeRun", false);
        }
    }
}
