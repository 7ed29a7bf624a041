/*
 * Process-wide singleton that gates all traffic statistics behind an init flag. init creates and
 * initializes one TrafficStatistics and then sets mInit. The start, flag, end and picture methods
 * forward only while mInit is true, so they do nothing before init and after release. release
 * clears the flag, releases the statistics object and drops the instance, so the next getInstance
 * returns a fresh manager that must be initialized again.
 */
package com.meituan.android.common.performance.statistics.traffic;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TrafficStatisticsManager {
	public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * Volatile so the double-checked creation in getInstance publishes a fully built instance.
     */
    private static volatile TrafficStatisticsManager mInstance;
    private TrafficStatistics mStatistics;
    private boolean mInit;

    public static TrafficStatisticsManager getInstance() {
    	if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "d2fef2bc673752615dc799b362f9d4a7", 6917529027641081856L)) {
    		return (TrafficStatisticsManager) PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "d2fef2bc673752615dc799b362f9d4a7");
    	}
        // The unsynchronized check avoids locking once the instance exists; the second check
        // inside the lock stops two threads from both creating one.
        if (mInstance == null) {
            synchronized (TrafficStatisticsManager.class) {
                if (mInstance == null) {
                    mInstance = new TrafficStatisticsManager();
                }
            }
        }
        return mInstance;
    }

    public static void release() {
    	if(PatchProxy.isSupport(new Object[0], null, changeQuickRedirect, true, "b7ba457542694b7583404a34485da786", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[0], null, changeQuickRedirect, true, "b7ba457542694b7583404a34485da786");
    		return;
    	}
        if (mInstance != null) {
            // The flag is cleared before the statistics object is released, so callers still
            // holding this manager stop forwarding.
            mInstance.mInit = false;
            if (mInstance.mStatistics != null) {
                mInstance.mStatistics.release();
            }
        }
        // The next getInstance builds a new, uninitialized manager.
        mInstance = null;
    }

    public void init() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9e301e3cc447c72217f309674b084235", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9e301e3cc447c72217f309674b084235");
    		return;
    	}
        mStatistics = new TrafficStatistics();
        mStatistics.init();
        // mInit becomes true only after the statistics object's init has returned.
        mInit = true;
    }

    public boolean isInit() {
        return mInit;
    }

    public void statisticsStart(String activity) {
    	if(PatchProxy.isSupport(new Object[] {activity}, this, changeQuickRedirect, false, "58c6ed4aad9b7f7b016d7549b82be418", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[] {activity}, this, changeQuickRedirect, false, "58c6ed4aad9b7f7b016d7549b82be418");
    		return;
    	}
        if (mInit && mStatistics != null) {
            // start is called before setActivity, so its RESET message is queued ahead of the new
            // name and the fresh interval is recorded under that name.
            mStatistics.start();
            mStatistics.setActivity(activity);
        }
    }

    public void statisticsFlagTraffic(String activity) {
    	if(PatchProxy.isSupport(new Object[] {activity}, this, changeQuickRedirect, false, "53231090fa3ce497b48c2c1b80b4128a", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[] {activity}, this, changeQuickRedirect, false, "53231090fa3ce497b48c2c1b80b4128a");
    		return;
    	}
        if (mInit && mStatistics != null) {
            mStatistics.trafficFlag(activity);
        }
    }

    public void statisticsEnd() {
    	if(PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "9f7ef264a87131c250ec55c21fd857d4", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "9f7ef264a87131c250ec55c21fd857d4");
    		return;
    	}
        if (mInit && mStatistics != null) {
            mStatistics.stop();
        }
    }

    public void reportPictureTraffic(String url, int size, String cacheType) {
    	if(PatchProxy.isSupport(new Object[] {url, size, cacheType}, this, changeQuickRedirect, false, "a51906e6f56c6922b9c86bbee88f31a2", 6917529027641081856L)) {
    		PatchProxy.accessDispatch(new Object[] {url, size, cacheType}, this, changeQuickRedirect, false, "a51906e6f56c6922b9c86bbee88f31a2");
    		return;
    	}
        // Picture sizes go straight to TrafficPictureCalculator; storeTraffic and getSession
        // subtract its running total from the network traffic.
        if (mInit) {
            TrafficPictureCalculator.getInstance().postTraffic(url, size, cacheType);
        }
    }
}
