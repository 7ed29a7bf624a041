/*
 * Singleton that runs keep-alive tasks in one of three places: a single background thread, the
 * main thread at once, or the main thread once its message queue goes idle. Each background task
 * is wrapped so that an exception is logged rather than thrown. For an idle task, execute first
 * posts to the main thread, and only there registers an idle handler, so the handler joins the
 * main queue even when execute is called from another thread.
 */
package com.sankuai.meituan.keepalive.util;

import android.os.Handler;
import android.os.Looper;
import android.os.MessageQueue;
import android.util.Log;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs keep-alive's work on a background thread, the main thread, or the main thread once it is
 * idle.
 */
public class ExecutorManager {
    private static final String TAG = "ExecutorManager";
    /**
     * Created eagerly when the class loads, so getInstance needs no locking.
     */
    private static final ExecutorManager instance = new ExecutorManager();

    /**
     * A single thread runs background tasks one at a time, in the order they are submitted.
     */
    private final ExecutorService background = Executors.newSingleThreadExecutor();
    /**
     * Bound to the main looper, so posts land on the main thread whatever thread calls execute.
     */
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    /**
     * Where a task runs.
     */
    public enum ThreadType {
        BACKGROUND,
        MAIN,
        /** The main thread, when its message queue next goes idle. */
        IDLE
    }

    public static ExecutorManager getInstance() {
        return instance;
    }

    public void execute(ThreadType type, final Runnable runnable) {
        switch (type) {
            case MAIN:
                mainHandler.post(runnable);
                break;
            // Looper.myQueue() returns the queue of the thread that calls it, so the handler is
            // added inside a posted runnable that runs on the main thread.
            case IDLE:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        IdleRunner idleTask = new IdleRunner();
                        idleTask.runnable = runnable;
                        Looper.myQueue().addIdleHandler(idleTask);
                    }
                });
                break;
            // BACKGROUND and any other value that is not MAIN or IDLE run here.
            default:
                background.execute(new Runnable() {
                    @Override
                    public void run() {
                        // The exception is logged inside the task, so the failure is recorded and
                        // later tasks still run on the executor.
                        try {
                            runnable.run();
                        } catch (Exception e) {
                            logException(e);
                        }
                    }
                });
                break;
        }
    }

    public static void logException(Throwable throwable) {
        Log.e(TAG, "task failed", throwable);
    }

    /**
     * Runs the runnable once when the message queue goes idle.
     */
    static final class IdleRunner implements MessageQueue.IdleHandler {
        /**
         * The patch check below reads this redirect.
         */
        public static ChangeQuickRedirect patchRedirect;
        public Runnable runnable;

        @Override
        public boolean queueIdle() {
            // When PatchProxy reports support for this call, its dispatched result is returned and
            // the body below does not run.
            if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "25e0ec70049683ecd67edb0a98233b9a", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "25e0ec70049683ecd67edb0a98233b9a")).booleanValue();
            }
            // Exceptions, including a null runnable, are logged so they do not reach the message loop.
            try {
                this.runnable.run();
            } catch (Exception e) {
                ExecutorManager.logException(e);
            }
            // Returning false removes this handler after one run.
            return false;
        }
    }
}
