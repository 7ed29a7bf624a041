/*
 * Process-wide wrapper that owns one ANR detector and maps the lifecycle calls init, start,
 * release and stopWithConfig onto it. getInstance lazily creates the shared instance. release
 * stops detection and drops that instance, so the next getInstance yields a fresh manager whose
 * detector must be initialised again before start has any effect.
 */
package com.meituan.android.common.performance.statistics.anr;

import com.meituan.android.common.performance.common.Configuration;
import com.meituan.android.common.performance.statistics.ISystemStatusManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AnrStatisticsManager implements ISystemStatusManager{

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * volatile so the double-checked lazy creation in getInstance never exposes a partly built
     * instance to another thread.
     */
    private static volatile AnrStatisticsManager mInstance;
    private AnrStatistics anrStatistics;

    public static AnrStatisticsManager getInstance(){
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b9540ef239b4369e05b35eee42bc1bba", 6917529027641081856L)) {
            return (AnrStatisticsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b9540ef239b4369e05b35eee42bc1bba");
        }
        if(mInstance == null){
            synchronized (AnrStatisticsManager.class){
                // This second null check inside the lock stops two threads that both saw null from
                // creating two managers.
                if(mInstance == null){
                    mInstance = new AnrStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    /**
     * Public, so instances outside the singleton can also be created, and each one gets its own
     * detector.
     */
    public AnrStatisticsManager(){
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0cfc9b8eeb12e3aebeb1e2cf5878cfde", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0cfc9b8eeb12e3aebeb1e2cf5878cfde");
            return;
        }
        anrStatistics = new AnrStatistics();
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6e911a482259dfdc086bdaa33b86a19c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6e911a482259dfdc086bdaa33b86a19c");
            return;
        }
        if(anrStatistics != null){
            anrStatistics.init();
        }
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "0abdae0bca71a156cac2f11a961221b9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "0abdae0bca71a156cac2f11a961221b9");
            return;
        }
        if(anrStatistics != null){
            // The boolean result is ignored; if init failed, this call does nothing.
            anrStatistics.start();
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "82d9a9ec31bac502a34aee18e55a9df3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "82d9a9ec31bac502a34aee18e55a9df3");
            return;
        }
        if(anrStatistics != null){
            anrStatistics.stop();
        }
        // Clearing the field makes getInstance build a new manager, while callers still holding
        // this one keep a stopped detector.
        mInstance = null;
    }

    @Override
    public void stopWithConfig() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "c63d980731864c2c1c0cd49f917a99ad", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "c63d980731864c2c1c0cd49f917a99ad");
            return;
        }
        // Releases only when the configuration has ANR collection turned off; with it on, this
        // call does nothing.
        if(!Configuration.getInstance().getConfig().isAnr()){
            release();
        }
    }
}
