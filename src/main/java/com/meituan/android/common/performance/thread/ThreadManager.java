/*
 * Owns three execution channels behind one lazily built singleton. A HandlerThread-backed Handler
 * serves post and scheduleAtFixedRate. A single-thread executor serves postIO and postIONotSafe,
 * so those run one at a time in order, and a cached pool serves postReport. getInstance creates
 * and initializes the instance; stop shuts every channel down, and release drops the singleton so
 * the next getInstance builds new ones. Each post method checks the init flag and its channel
 * first, and drops work without notice when either is not ready.
 */
package com.meituan.android.common.performance.thread;

import android.os.Handler;
import android.os.HandlerThread;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public class ThreadManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    private static volatile ThreadManager instance;
    private ExecutorService dbThreadPool;
    private Handler handler;
    private HandlerThread handlerThread;
    /**
     * Volatile so that a stop on one thread is seen by posting threads, which then drop work
     * instead of queueing it.
     */
    private volatile boolean init;
    private ExecutorService reportThreadPool;

    public ThreadManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "ab89eb5c01f0bd63980ec7397057b91c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "ab89eb5c01f0bd63980ec7397057b91c");
        } else {
            this.init = false;
        }
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "174fb7d72667b3753a35d9405630c33f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "174fb7d72667b3753a35d9405630c33f");
            return;
        }
        // The HandlerThread is started before getLooper, which waits until the thread's looper
        // exists. init is set last, so posts are refused until every channel is ready.
        this.handlerThread = new HandlerThread("ThreadManager");
        this.reportThreadPool = Executors.newCachedThreadPool();
        this.dbThreadPool = Executors.newSingleThreadExecutor();
        this.handlerThread.start();
        this.handler = new Handler(this.handlerThread.getLooper());
        this.init = true;
    }

    public static ThreadManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9e02215f541e3be9b3ef57f5dfebe670", 6917529027641081856L)) {
            return (ThreadManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9e02215f541e3be9b3ef57f5dfebe670");
        }
        // Double-checked locking on the class; the inner check prevents a second instance when two
        // threads race past the outer one.
        if (instance == null) {
            synchronized (ThreadManager.class) {
                if (instance == null) {
                    instance = new ThreadManager();
                    instance.init();
                }
            }
        }
        return instance;
    }

    public void post(Task task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "bddf66602819efcc686730bf03bf9c03", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "bddf66602819efcc686730bf03bf9c03");
        } else if (this.init && this.handler != null) {
            // Runs on the HandlerThread; Task.run catches throwables, so a failing task does not
            // end the looper.
            this.handler.post(task);
        }
    }

    /**
     * Takes a plain Runnable rather than a Task, so no storeCrash wrapper applies, and a throw is
     * left to the executor's worker thread.
     */
    public void postIONotSafe(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, changeQuickRedirect, false, "46068417bba9bd5d4e61304ca036185e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, changeQuickRedirect, false, "46068417bba9bd5d4e61304ca036185e");
        } else if (this.init && this.dbThreadPool != null && !this.dbThreadPool.isShutdown()) {
            this.dbThreadPool.execute(runnable);
        }
    }

    public void postIO(Task task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "fde3c2e403f89a45a383c5c5963b040d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "fde3c2e403f89a45a383c5c5963b040d");
        } else if (this.init && this.dbThreadPool != null && !this.dbThreadPool.isShutdown()) {
            this.dbThreadPool.execute(task);
        }
    }

    public void postReport(Task task) {
        if (PatchProxy.isSupport(new Object[]{task}, this, changeQuickRedirect, false, "4cbdf68c520ac3f8bfa29dedc041d9a3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task}, this, changeQuickRedirect, false, "4cbdf68c520ac3f8bfa29dedc041d9a3");
        } else if (this.init && this.reportThreadPool != null && !this.reportThreadPool.isShutdown()) {
            // The cached pool reuses idle threads and creates new ones when all are busy, so
            // report tasks can run in parallel with no fixed bound.
            this.reportThreadPool.execute(task);
        }
    }

    /**
     * delay and period are milliseconds, as postDelayed takes them. With delay 0 and period 5000,
     * the task runs now and then 5000 ms after each run ends, so the real interval is period plus
     * the task's run time.
     */
    public void scheduleAtFixedRate(final Task task, long delay, final long period) {
        if (PatchProxy.isSupport(new Object[]{task, new Long(delay), new Long(period)}, this, changeQuickRedirect, false, "d5caa9c418ca09c9e758b0e859d8f3c7", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{task, new Long(delay), new Long(period)}, this, changeQuickRedirect, false, "d5caa9c418ca09c9e758b0e859d8f3c7");
        } else if (this.init && this.handler != null) {
            // Runs the task after the delay, then reposts itself every period.
            this.handler.postDelayed(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override // java.lang.Runnable
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d4996c7c5fa27166d3dfdefea42637e1", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d4996c7c5fa27166d3dfdefea42637e1");
                        return;
                    }
                    // Task.run catches throwables from schedule, so a failing task cannot skip the
                    // repost below.
                    task.run();
                    // Reposting only after task.run returns means runs never overlap. The chain
                    // ends when stop quits the looper, since postDelayed on a quit looper does not
                    // queue.
                    ThreadManager.this.handler.postDelayed(this, period);
                }
            }, delay);
        }
    }

    /**
     * Null until init has run; after stop it still returns the handler of the quit looper.
     */
    public Handler getHandler() {
        return this.handler;
    }

    public void stop() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "11c95b89dcf70f156704e60ed9043272", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "11c95b89dcf70f156704e60ed9043272");
            return;
        }
        // init is cleared first, so posts racing with shutdown fail the flag check rather than
        // reaching closed channels.
        this.init = false;
        // quit drops pending messages, including queued scheduleAtFixedRate repeats. shutdown lets
        // tasks already submitted finish but accepts no new ones.
        this.handlerThread.quit();
        this.dbThreadPool.shutdown();
        this.reportThreadPool.shutdown();
    }

    public static void release() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9d1c5c7453d879d097178e52221e0a1b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9d1c5c7453d879d097178e52221e0a1b");
            return;
        }
        if (instance != null) {
            instance.stop();
        }
        // Clearing instance makes the next getInstance build and initialize a new manager with
        // fresh threads, instead of returning this one whose channels are shut down.
        instance = null;
    }
}
