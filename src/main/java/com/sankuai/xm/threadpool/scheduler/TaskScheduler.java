/*
 * Keeps one process-wide instance holding a four-thread shared executor, a lazily made one-thread
 * executor per task type, and a main-thread Handler. Every typed call goes through queue, so all
 * tasks of one type, delayed or not, run on the same single thread in submission or due-time
 * order. Idle threads in every executor end after 30 seconds and are made again for the next task.
 */
package com.sankuai.xm.threadpool.scheduler;

import android.os.Handler;
import android.os.Looper;

import com.sankuai.xm.threadpool.ThreadPool;
import com.sankuai.xm.threadpool.ThreadPools;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

/**
 * Runs the IM SDK's background work. Tasks given a type run one at a time, in order, on that
 * type's own thread; untyped tasks share a small pool; UI tasks go to the main thread.
 */
public class TaskScheduler implements ThreadPool {

    private static final TaskScheduler INSTANCE = new TaskScheduler();

    private final ScheduledExecutorService shared = pool("shared", 4);
    /**
     * computeIfAbsent on a ConcurrentHashMap makes exactly one executor per type; two executors
     * for one type would break the order.
     */
    private final Map<Integer, ScheduledExecutorService> typed = new ConcurrentHashMap<>();
    private final Handler mainHandler = new Handler(Looper.getMainLooper());

    public static TaskScheduler getInstance() {
        return INSTANCE;
    }

    public void execute(Runnable task) {
        shared.execute(task);
    }

    public void execute(int type, Runnable task) {
        queue(type).execute(task);
    }

    /**
     * priority is the thread priority the task runs at, on its type's queue.
     */
    public void execute(int type, int priority, Runnable task) {
        // The thread belongs to the type's queue and runs that type's later tasks, so the old
        // priority is put back in finally even if the task throws.
        queue(type).execute(() -> {
            Thread thread = Thread.currentThread();
            int old = thread.getPriority();
            // Clamped to 1..10, so 20 runs at 10 and 0 runs at 1.
            thread.setPriority(Math.max(Thread.MIN_PRIORITY, Math.min(Thread.MAX_PRIORITY, priority)));
            try {
                task.run();
            } finally {
                thread.setPriority(old);
            }
        });
    }

    public void executeDelayed(Runnable task, long delayMillis) {
        shared.schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    public void schedule(int type, Runnable task) {
        queue(type).execute(task);
    }

    public void schedule(int type, Runnable task, long delayMillis) {
        queue(type).schedule(task, delayMillis, TimeUnit.MILLISECONDS);
    }

    @Override
    public void runOnIOThread(Runnable runnable) {
        shared.execute(runnable);
    }

    /** The queue is a task type: its tasks run one at a time, in order. */
    @Override
    public void runOnQueueThread(int queue, Runnable runnable) {
        queue(queue).execute(runnable);
    }

    public void runInBackground(Runnable task) {
        shared.execute(task);
    }

    /**
     * Runs at once when already on the main thread, else posts to it.
     */
    public void runOnUiThread(Runnable task) {
        // Compares loopers, so a task posted from the main thread runs before this call returns.
        if (Looper.myLooper() == Looper.getMainLooper()) {
            task.run();
        } else {
            mainHandler.post(task);
        }
    }

    private ScheduledExecutorService queue(int type) {
        // Type 3 gets an executor tagged "type-3" with one thread; these executors are never shut
        // down.
        return typed.computeIfAbsent(type, t -> pool("type-" + t, 1));
    }

    private static ScheduledExecutorService pool(String tag, int threads) {
        // A ScheduledThreadPoolExecutor uses its core size as the pool size, and daemon threads
        // don't keep the JVM from exiting. A task's exception stays in its future and is not
        // rethrown.
        ScheduledThreadPoolExecutor executor = new ScheduledThreadPoolExecutor(threads, runnable -> {
            Thread thread = ThreadPools.createThread(tag, runnable);
            thread.setDaemon(true);
            return thread;
        });
        executor.setKeepAliveTime(30, TimeUnit.SECONDS);
        executor.allowCoreThreadTimeOut(true);
        return executor;
    }
}
