package com.sankuai.meituan.keepalive.util;

import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Runs keep-alive's work on a background thread, the main thread, or the main thread once it is
 * idle.
 */
public class ExecutorManager {
    private static final String TAG = "ExecutorManager";
    private static final ExecutorManager instance = new ExecutorManager();

    private final ExecutorService background = Executors.newSingleThreadExecutor();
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
            case IDLE:
                mainHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        ExecutorManager$1 idleTask = new ExecutorManager$1();
                        idleTask.runnable = runnable;
                        Looper.myQueue().addIdleHandler(idleTask);
                    }
                });
                break;
            default:
                background.execute(new Runnable() {
                    @Override
                    public void run() {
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
}
