/*
 * Holds one process-wide instance that stores the application context and owns the executors the
 * web container runs its work on.
 */
package com.sankuai.meituan.android.knb;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * The web container's process-wide context and threads: one IO thread, a small pool and the UI
 * thread.
 */
public class KNBRuntime {
    private static final KNBRuntime runtime = new KNBRuntime();

    /**
     * It is volatile so that a context set on one thread is seen by tasks running on the IO and
     * pool threads.
     */
    private volatile Context context;
    /**
     * A single thread, so tasks run one at a time in the order they were submitted.
     */
    private final ExecutorService ioExecutor = Executors.newSingleThreadExecutor();
    private final ExecutorService threadPool = Executors.newFixedThreadPool(4);
    private final Handler uiHandler = new Handler(Looper.getMainLooper());

    public static KNBRuntime getRuntime() {
        return runtime;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        // Only the application context is kept, so a screen passed in is not held after it closes.
        this.context = context == null ? null : context.getApplicationContext();
    }

    public void executeOnIOThread(Runnable task) {
        ioExecutor.execute(task);
    }

    public void executeOnThreadPool(Runnable task) {
        threadPool.execute(task);
    }

    /** Runs at once on the UI thread, else posts there. */
    public void executeOnUIThread(Runnable task) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            uiHandler.post(task);
        }
    }
}
