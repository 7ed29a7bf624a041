/*
 * Routes work to the Android main thread. A task runs at once when the caller is already on the
 * main looper's thread. Otherwise it is posted to a handler bound to that looper, so it runs
 * later, in posting order.
 */
package com.sankuai.meituan.multiprocess.thread;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MainThreadHelper {

    public static ChangeQuickRedirect patchRedirect;

    /**
     * Bound to the main looper when the class loads, so the class can first be touched from any
     * thread.
     */
    private static Handler mainHandler = new Handler(Looper.getMainLooper());

    public static boolean isMainThread() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "3be64fb961319442932ca6ab4fd1e5cd", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "3be64fb961319442932ca6ab4fd1e5cd")).booleanValue();
        }
        return Looper.getMainLooper().getThread() == Thread.currentThread();
    }

    public static void postToMainThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, null, patchRedirect, true, "6c8ed6c312400fd827ce1afecfb027fd", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, null, patchRedirect, true, "6c8ed6c312400fd827ce1afecfb027fd");
            return;
        }
        if (runnable == null) return;

        // Running inline means the work is done before this method returns; from other threads it
        // is only queued.
        if (isMainThread()) {
            runnable.run();
        } else {
            mainHandler.post(runnable);
        }
    }
}
