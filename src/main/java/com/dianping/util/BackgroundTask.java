/*
 * Wraps AsyncTask's executor start, progress publishing and cancelling in public final methods
 * with untyped Object parameters.
 */
package com.dianping.util;

import android.os.AsyncTask;

import java.util.concurrent.Executor;

/**
 * An AsyncTask with untyped parameters: work runs on the given executor, progress and the result
 * come back on the main thread.
 */
public abstract class BackgroundTask extends AsyncTask<Object, Object, Object> {

    public final BackgroundTask executeOn(Executor executor, Object... params) {
        executeOnExecutor(executor, params);
        // Returns the task itself so a caller can keep it for a later cancelTask.
        return this;
    }

    public final void postProgress(Object... values) {
        publishProgress(values);
    }

    public final boolean cancelTask(boolean mayInterruptIfRunning) {
        return cancel(mayInterruptIfRunning);
    }
}
