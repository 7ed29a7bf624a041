/*
 * Holds three static executors for background work: a single-thread executor for serial tasks, a
 * bounded pool for parallel tasks, and a one-thread scheduler for repeating tasks. They are
 * created when the class loads, so callers simply hand Runnables to the execute methods. release
 * shuts all three down and drops their references, and nothing here recreates them, so it belongs
 * after the last submission. Each public method first checks PatchProxy and returns early when the
 * call is dispatched there.
 */
package com.meituan.android.common.performance.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class ThreadPoolUtil {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Runs submitted tasks one at a time in submission order.
     */
    private static ExecutorService singlePool = Executors.newSingleThreadExecutor();
    private static ScheduledThreadPoolExecutor timerPool = LocalExecutors.ScheduledThreadPoolExecutor();
    /**
     * Two core threads, up to four, queue of three: with tasks 1 and 2 running, tasks 3 to 5 wait
     * in the queue, 6 and 7 get a third and fourth thread, and 8 is rejected if none has finished.
     */
    private static ExecutorService threadPoolExecutor = LocalExecutors.newFixedThreadPool(2, 4, 3);

    public static void executeSingle(Runnable command) {
        if(PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, "4a2539e2731144e5fee7aee8d0081314", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, "4a2539e2731144e5fee7aee8d0081314");
            return;
        }
        // submit wraps the Runnable in a Future that is discarded here, so an exception thrown by
        // command stays inside that Future.
        singlePool.submit(command);
    }

    public static void executePoolExecutor(Runnable command) {
        if(PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, "83983309a78f4106c2f836bc3fe0555d", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, "83983309a78f4106c2f836bc3fe0555d");
            return;
        }
        // With the queue full and four threads busy, execute throws RejectedExecutionException
        // under the default rejection policy.
        threadPoolExecutor.execute(command);
    }

    public static void executeTimer(Runnable command, int delay, int period) {
        if(PatchProxy.isSupport(new Object[]{command, new Integer(delay), new Integer(period)}, null, changeQuickRedirect, true, "237af5456e91eebfe47dbc343372a9e6", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{command, new Integer(delay), new Integer(period)}, null, changeQuickRedirect, true, "237af5456e91eebfe47dbc343372a9e6");
            return;
        }
        // Delay and period are in seconds, e.g. (r, 5, 60) runs r after 5 s and then every 60 s; a
        // period of zero or less makes scheduleAtFixedRate throw IllegalArgumentException.
        timerPool.scheduleAtFixedRate(command, delay, period, TimeUnit.SECONDS);
    }

    public static void removeTimer(Runnable command) {
        if(PatchProxy.isSupport(new Object[]{command}, null, changeQuickRedirect, true, "862b3779952275f21aa668446f6ff3b6", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{command}, null, changeQuickRedirect, true, "862b3779952275f21aa668446f6ff3b6");
            return;
        }
        timerPool.remove(command);
    }

    public static void release() {
        if(PatchProxy.isSupport(new Object[]{}, null, changeQuickRedirect, true, "c06f0da2a2e91d5ddfbbe26422b4f48d", 6917529027641081856L)){
            PatchProxy.accessDispatch(new Object[]{}, null, changeQuickRedirect, true, "c06f0da2a2e91d5ddfbbe26422b4f48d");
            return;
        }
        // The null checks make a second release a no-op; shutdown refuses new tasks, and by
        // default the scheduler also drops its repeating tasks.
        if (null != singlePool) {
            singlePool.shutdown();
            singlePool = null;
        }
        if (null != timerPool) {
            timerPool.shutdown();
            timerPool = null;
        }
        if (null != threadPoolExecutor) {
            threadPoolExecutor.shutdown();
            threadPoolExecutor = null;
        }
    }

    public static class LocalExecutors {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Zero keep-alive ends threads above poolSize as soon as they find no queued task; extra
         * threads are created only once the queue of queueSize is full.
         */
        public static ExecutorService newFixedThreadPool(int poolSize, int maxPoolSize, int queueSize) {
            if(PatchProxy.isSupport(new Object[]{new Integer(poolSize), new Integer(maxPoolSize), new Integer(queueSize)}, null, changeQuickRedirect, true, "579853a67df63ff5d316327d602c0af7", 6917529027641081856L)){
                return (ExecutorService) PatchProxy.accessDispatch(new Object[]{new Integer(poolSize), new Integer(maxPoolSize), new Integer(queueSize)}, null, changeQuickRedirect, true, "579853a67df63ff5d316327d602c0af7");
            }
            return new ThreadPoolExecutor(poolSize, maxPoolSize, 0, TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>(queueSize));
        }

        /**
         * 创建单线程的定时任务线程池
         */
        public static ScheduledThreadPoolExecutor ScheduledThreadPoolExecutor() {
            if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "c65a299b980422d1898feb7cdd0a327a", 6917529027641081856L)){
                return (ScheduledThreadPoolExecutor) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "c65a299b980422d1898feb7cdd0a327a");
            }
            // One core thread, so all timer tasks share it and a long-running task delays the next
            // runs of the others.
            return new ScheduledThreadPoolExecutor(1);
        }
    }

}
