/*
 * Keeps one process-wide FpsStatistics behind a lazily created singleton and forwards frame-rate
 * measurement calls to it. init must run before any statistics call does anything, because every
 * forwarding method checks mInit and a non-null mFpsStatistics and silently returns otherwise. A
 * page measurement runs from statisticsStart to statisticsEnd, which sets the activity and
 * optional fragment names before stopping. Scroll start, end and cancel each forward their own
 * fixed state code together with the willAccelerate flag. release clears the flag, releases the
 * statistics object and drops the singleton, so the next getInstance builds a fresh manager that
 * needs init again.
 */
package com.meituan.android.common.performance.statistics.fps;

import android.text.TextUtils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class FpsStatisticsManager {

    /**
     * Read by every PatchProxy.isSupport guard in this class; when a guard reports support, the
     * call is handed to accessDispatch and the method body below it is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that a thread passing the unsynchronized null check in getInstance sees a fully
     * constructed manager.
     */
    private volatile static FpsStatisticsManager mInstance;
    private FpsStatistics mFpsStatistics;

    private boolean mInit;

    public static FpsStatisticsManager getInstance() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "e3586d7de1f067801ea5b7b01340e793", 6917529027641081856L)) {
            return (FpsStatisticsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "e3586d7de1f067801ea5b7b01340e793");
        }
        // Double-checked locking: the outer check avoids taking the lock once the instance exists,
        // and the inner check stops two threads that both saw null from each creating a manager.
        if (mInstance == null) {
            synchronized (FpsStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new FpsStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    public static void release() {
        if (PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b3f1584cd5c9a231835d950b155dd1bb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b3f1584cd5c9a231835d950b155dd1bb");
            return;
        }
        // mInit is cleared before the statistics object is released, so forwarding calls made
        // later through a reference to this instance are skipped even though mFpsStatistics itself
        // is not nulled.
        if (null != mInstance) {
            mInstance.mInit = false;
            if (mInstance.mFpsStatistics != null) {
                mInstance.mFpsStatistics.release();
            }
        }
        // After this, getInstance creates a new, uninitialized manager.
        mInstance = null;
    }

    public void init() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "edd1a06b67e899f7514ff18c31611225", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "edd1a06b67e899f7514ff18c31611225");
            return;
        }
        // The returned FpsInfo is discarded, so only what getInstance does when first called
        // matters here.
        FpsInfo.getInstance();
        mFpsStatistics = new FpsStatistics();
        mFpsStatistics.init();
        // mInit is set last, so on this thread the forwarding methods stay no-ops until the
        // statistics object has finished its own init.
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    public void statisticsStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6a8514691556bf52270b38a466366a59", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6a8514691556bf52270b38a466366a59");
            return;
        }
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.start();
        }
    }

    public void statisticsScrollStart() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9c4b3af1c7f7d3dfd21dab1a788c7c69", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9c4b3af1c7f7d3dfd21dab1a788c7c69");
            return;
        }
        // Both no-argument scroll overloads delegate with willAccelerate set to false.
        statisticsScrollStart(false);
    }

    public void statisticsScrollStart(boolean willAccelerate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(willAccelerate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3e20997397bedf35411206bd99e14212", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(willAccelerate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "3e20997397bedf35411206bd99e14212");
            return;
        }
        if (mInit && mFpsStatistics != null) {
            // Scroll start, end and cancel all go through scrollState and differ only by the code
            // passed: 7 here, 8 on end and 10 on cancel.
            mFpsStatistics.scrollState(7, willAccelerate);
        }
    }

    public void statisticsEnd(String activity, String fragment) {
        if (PatchProxy.isSupport(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "3d3ff6dbd3865a434b11f4dbc950677f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{activity, fragment}, this, changeQuickRedirect, false, "3d3ff6dbd3865a434b11f4dbc950677f");
            return;
        }
        if (mInit && mFpsStatistics != null) {
            // The activity is always passed, even when null or empty, while the fragment is passed
            // only when non-empty. Both are set before stop so they are in place when stop runs.
            mFpsStatistics.setActivity(activity);
            if (!TextUtils.isEmpty(fragment)) {
                mFpsStatistics.setFragment(fragment);
            }
            mFpsStatistics.stop();
        }
    }

    public void statisticsScrollEnd() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "80c2fe46d3274f788a2b3772b27f6456", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "80c2fe46d3274f788a2b3772b27f6456");
            return;
        }
        statisticsScrollEnd(false);
    }

    public void statisticsScrollEnd(boolean willAccelerate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(willAccelerate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f2675922e30f7c9864dbcc2c84dc231e", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(willAccelerate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "f2675922e30f7c9864dbcc2c84dc231e");
            return;
        }
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.scrollState(8, willAccelerate);
        }
    }

    public void statisticsScrollCancel(boolean willAccelerate) {
        if (PatchProxy.isSupport(new Object[]{new Byte(willAccelerate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f9b85a0d0dfcce9cac96d33e37bc011", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{new Byte(willAccelerate ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "0f9b85a0d0dfcce9cac96d33e37bc011");
            return;
        }
        if (mInit && mFpsStatistics != null) {
            mFpsStatistics.scrollState(10, willAccelerate);
        }
    }
}
