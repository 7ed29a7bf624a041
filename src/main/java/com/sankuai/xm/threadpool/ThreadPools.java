/*
 * Creates threads and executors under prefixed names, trying JarvisExecutors first and falling
 * back to a plain JDK Thread or Executors pool when it returns null. poolName and threadName build
 * the names, and each create method uses the factory-taking overload only when a ThreadFactory is
 * given. Every method first asks PatchProxy whether to hand the call on through
 * changeQuickRedirect, and if so returns that result without running its own body.
 */
package com.sankuai.xm.threadpool;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.android.jarvis.JarvisExecutors;

import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ThreadFactory;

/**
 * Thread/ExecutorService创建统一入口
 */
public class ThreadPools {
    /**
     * Static hook read by each PatchProxy.isSupport check in this class; as a static field it
     * starts out null.
     */
    public static ChangeQuickRedirect changeQuickRedirect;

    public static Thread createThread(String tag, Runnable target) {
        Object[] objArr = {tag, target};
        ChangeQuickRedirect changeQuickRedirect = ThreadPools.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "e17a253052a265b272bd93ac669ed43f", 6917529027641081856L)) {
            return (Thread) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "e17a253052a265b272bd93ac669ed43f");
        }
        // Tag "io" becomes "xm_t_io", and the same name goes to both the Jarvis thread and the
        // fallback thread.
        String name = threadName(tag);
        Thread thread = JarvisExecutors.newThread(name, target);
        // Only a null from JarvisExecutors.newThread reaches the fallback; the fallback thread is
        // not started here, so the caller must start it.
        if (thread != null) {
            return thread;
        }
        Thread plainThread = new Thread(target);
        plainThread.setName(name);
        return plainThread;
    }

    public static ExecutorService createSingleThreadExecutor(String tag, ThreadFactory factory) {
        Object[] objArr = {tag, factory};
        ChangeQuickRedirect changeQuickRedirect = ThreadPools.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "cb46b6efab4af6fae66480da62784366", 6917529027641081856L)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "cb46b6efab4af6fae66480da62784366");
        }
        String name = poolName(tag);
        // With a null factory the name-only overload is chosen, so a null factory is never passed
        // on.
        ExecutorService executorService = factory == null ? JarvisExecutors.newSingleThreadExecutor(name) : JarvisExecutors.newSingleThreadExecutor(name, factory);
        if (executorService != null) {
            return executorService;
        }
        // The JDK fallback does not receive the pool name, so its threads are named by the given
        // factory or by the JDK default factory.
        return factory == null ? Executors.newSingleThreadExecutor() : Executors.newSingleThreadExecutor(factory);
    }

    public static ExecutorService createCachedThreadExecutor(String tag, ThreadFactory factory) {
        Object[] objArr = {tag, factory};
        ChangeQuickRedirect changeQuickRedirect = ThreadPools.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "37ea957929bd5509ffc4161fd0b443d3", 6917529027641081856L)) {
            return (ExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "37ea957929bd5509ffc4161fd0b443d3");
        }
        String name = poolName(tag);
        ExecutorService executorService = factory == null ? JarvisExecutors.newCachedThreadPool(name) : JarvisExecutors.newCachedThreadPool(name, factory);
        if (executorService != null) {
            return executorService;
        }
        // Same fallback rule as the single-thread case: a cached pool built without the xm_p_
        // name.
        return factory == null ? Executors.newCachedThreadPool() : Executors.newCachedThreadPool(factory);
    }

    public static ScheduledExecutorService createScheduledExecutor(String tag, int coreThreadSize, ThreadFactory factory) {
        // coreThreadSize is boxed so it can travel in the argument array handed to PatchProxy.
        Object[] objArr = {tag, new Integer(coreThreadSize), factory};
        ChangeQuickRedirect changeQuickRedirect = ThreadPools.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "581a751759fe56ec0c21cfe9291fb1e6", 6917529027641081856L)) {
            return (ScheduledExecutorService) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "581a751759fe56ec0c21cfe9291fb1e6");
        }
        String name = poolName(tag);
        ScheduledExecutorService executorService = factory == null ? JarvisExecutors.newScheduledThreadPool(name, coreThreadSize) : JarvisExecutors.newScheduledThreadPool(name, coreThreadSize, factory);
        if (executorService != null) {
            return executorService;
        }
        // On this path the JDK rejects a negative coreThreadSize with IllegalArgumentException,
        // while zero is accepted.
        return factory == null ? Executors.newScheduledThreadPool(coreThreadSize) : Executors.newScheduledThreadPool(coreThreadSize, factory);
    }

    public static String poolName(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect = ThreadPools.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "719edb199190269652416015842717c3", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "719edb199190269652416015842717c3");
        }
        // Plain concatenation: tag "sync" gives "xm_p_sync", and a null tag gives "xm_p_null"
        // rather than throwing.
        return "xm_p_" + tag;
    }

    public static String threadName(String tag) {
        Object[] objArr = {tag};
        ChangeQuickRedirect changeQuickRedirect = ThreadPools.changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect, true, "8f71bd70d0f19af2e38e6cdda90b8021", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect, true, "8f71bd70d0f19af2e38e6cdda90b8021");
        }
        // Thread counterpart of poolName: tag "sync" gives "xm_t_sync", and null gives
        // "xm_t_null".
        return "xm_t_" + tag;
    }
}
