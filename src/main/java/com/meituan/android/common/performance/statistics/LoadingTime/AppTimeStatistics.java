/*
 * Startup recorder that builds its marks from intervals already computed by PeriodsTimes instead
 * of from live timestamps. countLoadTime and countAppTime each pin startTime to 1 and place their
 * end mark that many units later. The inherited end calls the overridden storeLoadingTime, which
 * turns the marks back into a gui and an app interval and adds at most one LoadTimeEntity to the
 * cache.
 */
package com.meituan.android.common.performance.statistics.LoadingTime;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class AppTimeStatistics extends LoadingTimeStatistics {

    public static ChangeQuickRedirect changeQuickRedirect;
    /**
     * End mark for the app interval, on the same relative scale as startTime; storeLoadingTime
     * resets it to 0.
     */
    private long appLoadTime;

    public AppTimeStatistics(String name) {
        super(name);
        if (PatchProxy.isSupport(new Object[]{name}, this, changeQuickRedirect, false,
                "b700081b3c7a497818d9343505c27923", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{name}, this, changeQuickRedirect, false,
                    "b700081b3c7a497818d9343505c27923");
            return;
        }
    }

    public void countLoadTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "f3db88683aa32e4468e4f1820e10d928", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "f3db88683aa32e4468e4f1820e10d928");
            return;
        }
        long interval = PeriodsTimes.countLoadTime();
        // A non-positive interval leaves every mark untouched.
        if (interval <= 0) {
            return;
        }
        // A startTime of 1 rather than 0 keeps the startTime == 0 guard in storeLoadingTime from
        // dropping the data; with interval 350, guiLoadTime becomes 351 and the stored gui time is
        // 351 - 1 = 350.
        startTime = 1;
        guiLoadTime = startTime + interval;
        totalLoadTime = 0L;
    }

    public void countAppTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "968edd30f87f0a7f1614dbea54b1dca6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "968edd30f87f0a7f1614dbea54b1dca6");
            return;
        }
        long interval = PeriodsTimes.countAppTime();
        if (interval <= 0) {
            return;
        }
        startTime = 1;
        appLoadTime = startTime + interval;
    }


    @Override
    public void storeLoadingTime() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false,
                "04f3bc1a86b965b66b029e9cafd5b971", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "04f3bc1a86b965b66b029e9cafd5b971");
            return;
        }
        // Stays 0 only if neither count found a positive interval and nothing else set it.
        if (startTime == 0) {
            return;
        }
        long interval = guiLoadTime - startTime;
        if (interval < 0) {
            interval = 0;
        }
        long temp = interval;
        interval = appLoadTime - startTime;
        if (interval < 0) {
            interval = 0;
        }
        // Nothing is stored when neither interval is positive.
        if (temp == 0 && interval == 0) {
            return;
        }
        //数据异常时不记录该数据
        if (temp > 0 && temp < interval) {
            return;
        }
        // temp holds the gui interval and interval holds the app interval; totalLoadTime is not
        // copied, so the entity's total stays 0.
        LoadTimeEntity entity = new LoadTimeEntity();
        entity.setName(name);
        entity.setAppLoadTime(interval);
        entity.setGuiLoadTime(temp);
        mCache.addData(entity);
        //clear data
        startTime = 0;
        guiLoadTime = 0;
        totalLoadTime = 0;
        appLoadTime = 0;
        mTags.clear();
    }
}
