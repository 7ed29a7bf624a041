/*
 * Holds one process-wide CustomizeStatistics behind a lazily created singleton and tracks whether
 * it has been initialised. getInstance builds the manager with double-checked locking. init
 * initialises the wrapped statistics and sets the flag, and post forwards records to it. release
 * clears the flag and drops the singleton, so the next getInstance builds a fresh manager whose
 * statistics need init again. As in the other classes, each patchable method first offers the call
 * to PatchProxy.
 */
package com.meituan.android.common.performance.statistics.customize;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Map;

public class CustomizeStatisticsManager {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so that the unlocked first null check in getInstance sees a fully constructed
     * instance.
     */
    private static volatile CustomizeStatisticsManager mInstance;
    /**
     * Set only by init and cleared only by release; within this class only isInit reads it.
     */
    private boolean mInit;
    private CustomizeStatistics mStatistics;

    public CustomizeStatisticsManager() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8ef61cf69a40cd9918827d842772996f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8ef61cf69a40cd9918827d842772996f");
            return;
        }
        mStatistics = new CustomizeStatistics();
    }

    public static CustomizeStatisticsManager getInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "2b4898a20f6d70134f82b72ae8d8870e", 6917529027641081856L)) {
            return (CustomizeStatisticsManager) PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "2b4898a20f6d70134f82b72ae8d8870e");
        }
        if (mInstance == null) {
            synchronized (CustomizeStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new CustomizeStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    public static void release() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (!PatchProxy.isSupport(objArr, null, changeQuickRedirect2, true, "6f01686fc212be5df5aac7cea69554a5", 6917529027641081856L)) {
            // The old instance's flag is cleared as well, so code still holding that reference
            // sees isInit return false after release.
            if (mInstance != null) {
                mInstance.mInit = false;
            }
            mInstance = null;
            return;
        }
        PatchProxy.accessDispatch(objArr, null, changeQuickRedirect2, true, "6f01686fc212be5df5aac7cea69554a5");
    }

    public void init() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "6236a2dcbab518c80689366ac5b77dec", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "6236a2dcbab518c80689366ac5b77dec");
            return;
        }
        // The flag is set only after mStatistics.init returns, so if that call throws, isInit
        // stays false.
        mStatistics.init();
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    public void post(String type, Map<String, Object> metrics, Map<String, Object> tags) {
        Object[] objArr = {type, metrics, tags};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "02f28a15cfd03f29db9f4e759a04e3b8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "02f28a15cfd03f29db9f4e759a04e3b8");
        } else {
            // mInit is not consulted here, so the record reaches CustomizeStatistics whether or
            // not init has run.
            mStatistics.post(type, metrics, tags);
        }
    }
}
