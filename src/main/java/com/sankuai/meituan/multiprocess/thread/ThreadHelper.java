/*
 * Thin entry points for callers: one hands a task to the main thread through MainThreadHelper, the
 * other runs it on the shared parallel pool in ThreadPools.
 */
package com.sankuai.meituan.multiprocess.thread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class ThreadHelper {

    public static ChangeQuickRedirect patchRedirect;
    public static void runOnMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, patchRedirect, true, "20bfde01b22623480f7e83bc51600020", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, patchRedirect, true, "20bfde01b22623480f7e83bc51600020");
            return;
        }
        MainThreadHelper.postToMainThread(runnable);
    }

    public static void executeAsync(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, patchRedirect, true, "aaf4e55ece0a62764057fc646e591079", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, patchRedirect, true, "aaf4e55ece0a62764057fc646e591079");
            return;
        }
        if (runnable == null) return;
        // If the pool's queue and threads are all taken, the rejection handler drops the task
        // without an exception, so callers get no signal.
        ThreadPools.threadPoolExecutor.execute(runnable);
    }
}
