/*
 * Lazily created, process-wide holder for the single app startup timing recorder. init marks the
 * manager as initialised and creates and initialises one AppTimeStatistics under the startup key
 * from PeriodsTimes. statisticsEnd computes both startup intervals, stores them through end, then
 * drops the recorder and clears the flag, so a later init starts a fresh cycle. release tears down
 * the recorder and the singleton together.
 */
package com.meituan.android.common.performance.statistics.LoadingTime;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppStartupTimeStatisticsManager {

    /**
     * Volatile, so the double-checked creation in getInstance publishes a fully constructed object
     * to other threads.
     */
    private static volatile AppStartupTimeStatisticsManager mInstance;

    private volatile AppTimeStatistics mAppTimeStatistics;

    /**
     * Set by init and cleared by statisticsEnd and release; isInit only reports it.
     */
    private boolean mInit;

    public static ChangeQuickRedirect changeQuickRedirect;

    public static AppStartupTimeStatisticsManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "ad2a0dd5d145e77ad45f926779ab4b81", 6917529027641081856L)) {
            return (AppStartupTimeStatisticsManager) PatchProxy.accessDispatch(new Object[0],
                    null, changeQuickRedirect, true, "ad2a0dd5d145e77ad45f926779ab4b81");
        }
        if (mInstance == null) {
            synchronized (LoadingTimeStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new AppStartupTimeStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    public static void release() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true,
                "4c00c15da6b442862d4396d1eb8791ab", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true,
                    "4c00c15da6b442862d4396d1eb8791ab");
            return;
        }
        // getInstance creates a manager when none exists; mInstance is cleared afterwards, so the
        // next getInstance builds a new one.
        AppStartupTimeStatisticsManager instance = getInstance();
        if (instance != null) {
            instance.mInit = false;
            if (instance.mAppTimeStatistics != null) {
                instance.mAppTimeStatistics.release();
                instance.mAppTimeStatistics = null;
            }
        }
        mInstance = null;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "24c92ee643b2823656a2e5b1da62ff88", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "24c92ee643b2823656a2e5b1da62ff88");
            return;
        }
        mInit = true;
        // Repeated init calls keep the existing recorder, so its cache is registered once per
        // cycle.
        if (mAppTimeStatistics == null) {
            mAppTimeStatistics = new AppTimeStatistics(PeriodsTimes.getStartupKey());
            mAppTimeStatistics.init();
        }
    }

    public boolean isInit() {
        return mInit;
    }

    public void statisticsEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "e765bdac0a15344670751447dfefc5e8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "e765bdac0a15344670751447dfefc5e8");
            return;
        }
        // Without a prior init there is no recorder and nothing to measure.
        if (mAppTimeStatistics == null) {
            return;
        }
        // Order matters: both counts fill the marks that end then reads through the overridden
        // storeLoadingTime. Nulling the field afterwards makes a second call return at the check
        // above.
        mAppTimeStatistics.countLoadTime();
        mAppTimeStatistics.countAppTime();
        mAppTimeStatistics.end();
        mAppTimeStatistics = null;
        mInit = false;
    }
}
