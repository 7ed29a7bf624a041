/*
 * Gives the program one ThreadPool that hands work to the pool supplied by ExtendManager.
 * getInstance lazily creates the single wrapper and loads the pool through refreshTarget.
 * refreshTarget and getTarget write and read the shared static target under the wrapper's monitor.
 * Both run methods read the pool once and forward the runnable. With no pool, the runnable is
 * dropped after a log line and never runs.
 */
package com.sankuai.xm.extendwrapper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.extend.ExtendManager;
import com.sankuai.xm.log.Logger2;
import com.sankuai.xm.threadpool.ThreadPool;

/**
 * Forwards ThreadPool calls to the pool supplied by ExtendManager,
 * logging instead of failing when it is missing or throws.
 */
public class ThreadPoolWrapper extends TargetWrapper<ThreadPool> implements ThreadPool {
    public static ChangeQuickRedirect patchRedirect;
    /**
     * Static and shared by all instances; it is null until refreshTarget obtains a pool.
     */
    private static ThreadPool target;
    private static ThreadPoolWrapper instance;

    /**
     * Double-checked creation under the class lock; the creating thread returns only after
     * refreshTarget has tried to load the pool.
     */
    public static ThreadPoolWrapper getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, patchRedirect, true, "189698f5cc7fa6c3d1b2250262b1941c", 6917529027641081856L)) {
            return (ThreadPoolWrapper) PatchProxy.accessDispatch(new Object[0], null, patchRedirect, true, "189698f5cc7fa6c3d1b2250262b1941c");
        }
        if (instance == null) {
            synchronized (ThreadPoolWrapper.class) {
                if (instance == null) {
                    instance = new ThreadPoolWrapper();
                    instance.refreshTarget();
                }
            }
        }
        return instance;
    }

    /**
     * Stores whatever ExtendManager returns, null included; if ExtendManager throws, the previous
     * pool stays in place.
     */
    public void refreshTarget() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "423a29ebb8022742cbe6f246e324f3f1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "423a29ebb8022742cbe6f246e324f3f1");
            return;
        }
        try {
            synchronized (this) {
                target = ExtendManager.getInstance().getThreadPool();
                if (target == null) { Logger2.logMessage("ThreadPoolWrapper::setTarget " + "null"); }
            }
        } catch (Exception e) {
            Logger2.logException(e, "ThreadPoolWrapper");
        }
    }

    public ThreadPool getTarget() {
        if (PatchProxy.isSupport(new Object[0], this, patchRedirect, false, "eb5fed67c761eadb5ef91119d2ccc249", 6917529027641081856L)) {
            return (ThreadPool) PatchProxy.accessDispatch(new Object[0], this, patchRedirect, false, "eb5fed67c761eadb5ef91119d2ccc249");
        }
        synchronized (this) {
            return target;
        }
    }

    /**
     * The caller gets no signal when the runnable is dropped for lack of a pool, or when the pool
     * throws on submission; both cases are only logged.
     */
    @Override
    public void runOnIOThread(Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{runnable}, this, patchRedirect, false, "dc338e241d4a6800ff5033bd5aa10207", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{runnable}, this, patchRedirect, false, "dc338e241d4a6800ff5033bd5aa10207");
            return;
        }
        try {
            ThreadPool target = getTarget();
            if (target != null) { target.runOnIOThread(runnable); } else {
                Logger2.logMessage("ThreadPoolWrapper::runOnIOThread sTarget null");
            }
        } catch (Exception e) {
            Logger2.logException(e, "ThreadPoolWrapper");
        }
    }

    /**
     * queue is passed to the pool unchanged, and is boxed as an Integer only for the patch check.
     */
    @Override
    public void runOnQueueThread(int queue, Runnable runnable) {
        if (PatchProxy.isSupport(new Object[]{new Integer(queue), runnable}, this, patchRedirect, false, "f55472fa0e4e6015ba0cb0f615a4f2ed", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Integer(queue), runnable}, this, patchRedirect, false, "f55472fa0e4e6015ba0cb0f615a4f2ed");
            return;
        }
        try {
            ThreadPool target = getTarget();
            if (target != null) { target.runOnQueueThread(queue, runnable); } else {
                Logger2.logMessage("ThreadPoolWrapper::runOnQueueThread sTarget null");
            }
        } catch (Exception e) {
            Logger2.logException(e, "ThreadPoolWrapper");
        }
    }
}
