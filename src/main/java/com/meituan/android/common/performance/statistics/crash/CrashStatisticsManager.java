/*
 * Holds one CrashStatistics behind a lazily created singleton and drives it through the
 * ISystemStatusManager lifecycle. init() must run first: it sets mInit and builds CrashStatistics
 * from PerformanceManager's context. start() registers the crash handler. release() unregisters
 * it, clears mInit and drops the singleton. storeCrash turns a Throwable into its printed stack
 * trace and records it with isStored true.
 */
package com.meituan.android.common.performance.statistics.crash;

import com.meituan.android.common.performance.PerformanceManager;
import com.meituan.android.common.performance.statistics.ISystemStatusManager;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.PrintWriter;
import java.io.StringWriter;

public class CrashStatisticsManager implements ISystemStatusManager {

    /**
     * True from init() until release(); storeCrash ignores calls while it is false.
     */
    private boolean mInit;
    private CrashStatistics crashStatistics;
    /**
     * volatile so a thread that reads a non-null instance in getInstance also sees it fully
     * constructed.
     */
    private static volatile CrashStatisticsManager mInstance = null;
    public static ChangeQuickRedirect changeQuickRedirect;

    public static CrashStatisticsManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "64584344b2ea05efa035a6c60be39d69", 6917529027641081856L)) {
            return (CrashStatisticsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "64584344b2ea05efa035a6c60be39d69");
        }
        // The outer check skips locking once the instance exists; the inner check stops two
        // threads that both saw null from each creating an instance.
        if (mInstance == null) {
            synchronized (CrashStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new CrashStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    public CrashStatisticsManager() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "809a2e7e719c0b108f5b194c10b765f2", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "809a2e7e719c0b108f5b194c10b765f2");
        } else {
            mInit = false;
        }
    }

    @Override
    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d11c33955d9a827cc5254d37cfe06e00", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d11c33955d9a827cc5254d37cfe06e00");
        } else {
            mInit = true;
            crashStatistics = new CrashStatistics(PerformanceManager.getContext());
        }
    }

    @Override
    public void stopWithConfig() {
    }

    @Override
    public void start() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "060606bb2849c61360add3c51e874d72", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "060606bb2849c61360add3c51e874d72");
        } else {
            // Before init() there is no CrashStatistics, so start() does nothing.
            if (crashStatistics != null) {
                crashStatistics.start();
            }
        }
    }

    @Override
    public void release() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a37c455427a87c34e8c2fe90754f0a74", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a37c455427a87c34e8c2fe90754f0a74");
        } else {
            if (crashStatistics != null) {
                crashStatistics.stop();
            }
            mInit = false;
            // The next getInstance() builds a new, uninitialised manager; a caller still holding
            // this one finds mInit false, so its storeCrash returns early.
            mInstance = null;
        }
    }

    public void storeCrash(Throwable info, int env, String currentActivity, boolean isUIThread) {
        if (PatchProxy.isSupport(new Object[]{info, new Integer(env), currentActivity, new Byte(isUIThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3603043acd39c9ee56e57d11a18a939b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{info, new Integer(env), currentActivity, new Byte(isUIThread ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3603043acd39c9ee56e57d11a18a939b");
        } else {
            // Drops the crash before init() or after release().
            if (!mInit || crashStatistics == null) {
                return;
            }
            StringWriter errors = new StringWriter();
            // The log text is the full printed trace, including any cause chain.
            info.printStackTrace(new PrintWriter(errors));
            // isStored true sends the record to StoreCrashDao; isUIThread decides whether the
            // write happens here or on the IO thread.
            crashStatistics.storeCrash(errors.toString(), PerformanceManager.getEnvironment(), currentActivity, isUIThread, true);
        }
    }
}
