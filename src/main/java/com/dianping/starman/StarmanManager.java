/*
 * Builds and hands out one shared set of download components, all created in the constructor of a
 * lazily made singleton. The set is a task scheduler, a dispatcher, the reporter, the disk cache
 * manager, the HTTP action factory and a storage helper. setContext has to be called before the
 * first getInstance, since the constructor throws when no context is stored and passes that
 * context to the cache manager, the storage helper and AppEnv. Each method that begins with a
 * PatchProxy check hands the call to accessDispatch when isSupport is true and then skips its own
 * body.
 */
package com.dianping.starman;

import android.content.Context;

import com.dianping.networklog.AppEnv;
import com.dianping.starman.breakpoint.DiskCacheManager;
import com.dianping.starman.dispatcher.Dispatcher2;
import com.dianping.starman.network.HttpActionFactory;
import com.dianping.starman.util.StorageHelper;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于启动Starman
 */
public class StarmanManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Static so that the components can read it through getContext; it holds the application
     * context rather than whatever context was passed in.
     */
    public static Context appContext;

    private TaskScheduler taskScheduler;

    private Dispatcher2 dispatcher;

    private StarmanReporter reporter;

    private DiskCacheManager breakpointManager;

    private HttpActionFactory networkManager;

    private StorageHelper helper;

    /**
     * volatile so that the unlocked null check in getInstance sees a fully built instance once
     * another thread has published it.
     */
    private static volatile StarmanManager instance;

    public static void setContext(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "7bfec034c2811f2c6fd63410a9fe74b3", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "7bfec034c2811f2c6fd63410a9fe74b3");
            return;
        }
        // getApplicationContext keeps an Activity or Service from being held by this static field;
        // a null context throws NullPointerException here.
        appContext = context.getApplicationContext();
    }

    public static Context getContext() {
        return appContext;
    }

    public StarmanManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3f4c4b9bfef643d85b1aac10a2d9e1bd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3f4c4b9bfef643d85b1aac10a2d9e1bd");
            return;
        }
        // Enforces the setup order: without an earlier setContext, getInstance fails with this
        // exception instead of building components with a null context.
        if (appContext == null) {
            throw new NullPointerException("context is null");
        }

        taskScheduler = new TaskScheduler();
        dispatcher = new Dispatcher2();
        // The reporter is the process-wide singleton, so getReporter returns the same object as
        // StarmanReporter.getInstance.
        reporter = StarmanReporter.getInstance();
        breakpointManager = DiskCacheManager.getInstance(getContext());
        networkManager = HttpActionFactory.getInstance();
        helper = StorageHelper.getInstance(getContext());
        // AppEnv is initialised last, after the components that also take the context.
        AppEnv.init(getContext());
    }

    public static StarmanManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "9a1c50d572c453a27b955c249da63919", 4611686018427387904L)) {
            return (StarmanManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "9a1c50d572c453a27b955c249da63919");
        }
        // Double-checked locking: the outer check skips the lock once the instance is built, and
        // the inner one stops two threads that both saw null from each constructing an instance.
        if (instance == null) {
            synchronized (StarmanManager.class) {
                if (instance == null) {
                    instance = new StarmanManager();
                }
            }
        }
        return instance;
    }

    /**
     * get BreakpointManager
     *
     * @return breakpointManager
     */
    public DiskCacheManager getBreakpointManager() {
        return breakpointManager;
    }

    /**
     * get TaskScheduler
     *
     * @return taskScheduler
     */
    public TaskScheduler getTaskScheduler() {
        return taskScheduler;
    }

    /**
     * get NetworkManager
     *
     * @return networkManager
     */
    public HttpActionFactory getNetworkManager() {
        return networkManager;
    }

    /**
     * get Dispatcher
     *
     * @return dispatcher
     */
    public Dispatcher2 getDispatcher() {
        return dispatcher;
    }

    /**
     * get StorageHelper
     *
     * @return StorageHelper
     */
    public StorageHelper getHelper() {
        return helper;
    }

    /**
     * get StarmanReporter
     *
     * @return StarmanReporter
     */
    public StarmanReporter getReporter() {
        return reporter;
    }

}
