/*
 * Tracks loading-time measurements by string key, holding one LoadingTimeStatistics per key in a
 * process-wide singleton. Every public operation resolves its key through
 * getLoadingTimeStatistics, which creates and initializes a tracker on first use, then forwards
 * the start, flag or end call to it. The GUI-load flag is the one deferred call: it is posted to
 * the main thread and only works after init() has created the handler. release() ends the trackers
 * and drops the singleton, so the next getInstance() builds a fresh, uninitialized manager. Each
 * method first asks PatchProxy whether a replacement is registered on changeQuickRedirect and, if
 * so, runs that instead of its own body.
 */
package com.meituan.android.common.performance.statistics.LoadingTime;

import android.os.Handler;
import android.os.Looper;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.concurrent.ConcurrentHashMap;

@SuppressWarnings("unused")
public class LoadingTimeStatisticsManager {
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the double-checked lock in getInstance publishes a fully constructed
     * instance to other threads.
     */
    private volatile static LoadingTimeStatisticsManager mInstance;
    /**
     * Set by init() and cleared by release(); it is only reported through isInit(), and none of
     * the statistics calls check it.
     */
    private boolean mInit;
    /**
     * Concurrent map because keys can be resolved from posted main-thread runnables and from
     * callers' threads at the same time; putIfAbsent keeps one tracker per key.
     */
    private ConcurrentHashMap<String, LoadingTimeStatistics> mStatisticsHashMap;
    /**
     * Main-looper handler, null until init() runs.
     */
    private Handler mHandler;

    public LoadingTimeStatisticsManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "209c70f1b05afc8c23818be22cce6e45", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "209c70f1b05afc8c23818be22cce6e45");
        } else {
            mStatisticsHashMap = new ConcurrentHashMap<>();
        }
    }

    public static LoadingTimeStatisticsManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "a6fcd5781e4d2d75d2a2477b3d1a3996", 6917529027641081856L)) {
            return (LoadingTimeStatisticsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "a6fcd5781e4d2d75d2a2477b3d1a3996");
        }
        // The first, unlocked check avoids locking once the instance exists; the second check
        // under the lock stops two threads that both saw null from building two instances.
        if (mInstance == null) {
            synchronized (LoadingTimeStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new LoadingTimeStatisticsManager();
                }
            }
        }

        return mInstance;
    }

    public static void release() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "5b707a6eefeea2362fcf53280ed9052d", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "5b707a6eefeea2362fcf53280ed9052d");
            return;
        }
        LoadingTimeStatisticsManager instance = getInstance();
        if (instance != null) {
            ConcurrentHashMap.Entry<String, LoadingTimeStatistics> entry = null;
            // Cleared before the trackers are ended, so isInit() reports false during teardown.
            instance.mInit = false;
            // Calls end() on every tracked key, so any measurement still open is closed before the
            // singleton is dropped.
            for (ConcurrentHashMap.Entry<String, LoadingTimeStatistics> stringLoadingTimeStatisticsEntry : instance.mStatisticsHashMap
                    .entrySet()) {
                entry = (ConcurrentHashMap.Entry<String, LoadingTimeStatistics>) stringLoadingTimeStatisticsEntry;
                LoadingTimeStatistics value = entry.getValue();
                value.end();
            }

            LoadingTimeStatistics value;
            if (entry != null) {
                value = entry.getValue();
                value.release();
            }
        }
        // With the reference gone, the next getInstance() constructs a new manager with an empty
        // map and a null handler, and init() must be called again.
        mInstance = null;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "f1a2ac34f29b123135e9b24ad6dc28e8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "f1a2ac34f29b123135e9b24ad6dc28e8");
            return;
        }
        mInit = true;
        // Binding to the main looper makes statisticsFlagGuiLoadTime run its flag on the main
        // thread whatever thread the caller is on.
        mHandler = new Handler(Looper.getMainLooper());
    }

    public boolean isInit() {
        return mInit;
    }

    public void statisticsStart(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "99e13f066558ad750d8ca43a1a9308b0", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "99e13f066558ad750d8ca43a1a9308b0");
            return;
        }
        // A key with no tracker gets one here, so starting needs no prior registration.
        LoadingTimeStatistics loadingTimeStatistics = getLoadingTimeStatistics(key);
        loadingTimeStatistics.start();
    }

    public void statisticsFlagGuiLoadTime(final String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "9c619be9af6b1a41f47c38896bd29705", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "9c619be9af6b1a41f47c38896bd29705");
            return;
        }
        // Without init() the handler is null and the GUI-load flag is silently dropped.
        if (mHandler != null) {
            // Posting defers the flag until the main thread reaches it, after the messages already
            // queued ahead of it.
            mHandler.post(new Runnable() {
                public static ChangeQuickRedirect changeQuickRedirect;

                @Override
                public void run() {
                    if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                            "220496cbde20ddbf017cd878329dc9e3", 6917529027641081856L)) {
                        PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                                "220496cbde20ddbf017cd878329dc9e3");
                        return;
                    }
                    LoadingTimeStatistics loadingTimeStatistics = getLoadingTimeStatistics(key);
                    loadingTimeStatistics.flagGuiLoadTime();
                }
            });
        }
    }

    public void statisticsFlagTotalLoadTime(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "36a441b86c3c723bc7930bd7e3d8bbe3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "36a441b86c3c723bc7930bd7e3d8bbe3");
            return;
        }
        LoadingTimeStatistics loadingTimeStatistics = getLoadingTimeStatistics(key);
        loadingTimeStatistics.flagTotalLoadTime();
    }

    /**
     * Same as the one-argument overload, but passes tag through to flagTotalLoadTime(tag).
     */
    public void statisticsFlagTotalLoadTime(String key, String tag) {
        if (PatchProxy.isSupport(new Object[]{key, tag}, this, changeQuickRedirect, false, "5ff28d0d8c451f4002dfc4a15c53fc1c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key, tag}, this, changeQuickRedirect, false, "5ff28d0d8c451f4002dfc4a15c53fc1c");
            return;
        }
        LoadingTimeStatistics loadingTimeStatistics = getLoadingTimeStatistics(key);
        loadingTimeStatistics.flagTotalLoadTime(tag);
    }

    public void statisticsEnd(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "5b8239975899202db0377468e24bfc88", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "5b8239975899202db0377468e24bfc88");
            return;
        }
        // Ending a key that was never started still creates and initializes a tracker for it
        // before end() is called.
        LoadingTimeStatistics loadingTimeStatistics = getLoadingTimeStatistics(key);
        loadingTimeStatistics.end();
    }

    private LoadingTimeStatistics getLoadingTimeStatistics(String key) {
        if (PatchProxy.isSupport(new Object[]{key}, this, changeQuickRedirect, false, "480b51fccd1a977d051b187a4673943e", 6917529027641081856L)) {
            return (LoadingTimeStatistics) PatchProxy.accessDispatch(new Object[]{key}, this, changeQuickRedirect, false, "480b51fccd1a977d051b187a4673943e");
        }
        // Fast path: an existing tracker is returned without any allocation.
        LoadingTimeStatistics loadingTimeStatistics = mStatisticsHashMap.get(key);
        if (loadingTimeStatistics == null) {
            loadingTimeStatistics = new LoadingTimeStatistics(key);
            loadingTimeStatistics.init();
            // Two threads can both miss on get and each build a tracker; putIfAbsent keeps
            // whichever was stored first, and the other thread switches to that stored one, so all
            // callers share a single tracker per key.
            LoadingTimeStatistics putLoadTimeStatistics =
                    mStatisticsHashMap.putIfAbsent(key, loadingTimeStatistics);
            if (putLoadTimeStatistics != null) {
                loadingTimeStatistics = putLoadTimeStatistics;
            }
        }
        return loadingTimeStatistics;
    }
}
