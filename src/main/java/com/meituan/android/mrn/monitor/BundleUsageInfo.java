/*
 * Keeps usage counters for page entries and bundle uses, each with a running total, a count for
 * the current day and the time of the last event. Daily counts are reset lazily: before reading or
 * adding, TimeUtils.isToday checks the stored last-event time and zeroes the daily count if it is
 * not today.
 */
package com.meituan.android.mrn.monitor;

import com.meituan.android.mrn.utils.TimeUtils;

/**
 * 包使用信息记录
 */
public class BundleUsageInfo {
    private long mLastPageEnterTime;
    private int mTotalPageEnterCount;
    private int mPageEnterCountDaily;
    private long mLastBundleUseTime;
    private int mTotalBundleUseCount;
    private int mBundleUseCountDaily;

    public BundleUsageInfo() {
        mLastPageEnterTime = 0;
        mTotalPageEnterCount = 0;
        mPageEnterCountDaily = 0;
        mLastBundleUseTime = 0;
        mTotalBundleUseCount = 0;
        mBundleUseCountDaily = 0;
    }

    public long getLastPageEnterTime() {
        return mLastPageEnterTime;
    }

    public int getPageEnterCountDaily() {
        // Resetting before the read makes a count left from an earlier day read as 0, even with no
        // new entry.
        renewPageEnterCountDaily();
        return mPageEnterCountDaily;
    }

    public long getLastBundleUseTime() {
        return mLastBundleUseTime;
    }

    public int getBundleUseCountDaily() {
        renewBundleUseCountDaily();
        return mBundleUseCountDaily;
    }

    public int getTotalPageEnterCount() {
        return mTotalPageEnterCount;
    }

    public int getTotalBundleUseCount() {
        return mTotalBundleUseCount;
    }

    private void renewPageEnterCountDaily() {
        if(!TimeUtils.isToday(mLastPageEnterTime)) {
            mPageEnterCountDaily = 0;
        }
    }

    private void renewBundleUseCountDaily() {
        if(!TimeUtils.isToday(mLastBundleUseTime)) {
            mBundleUseCountDaily = 0;
        }
    }

    public BundleUsageInfo onEnterPage(long nowTime) {
        // The reset must come before the increment: if the last entry was yesterday and the daily
        // count was 5, today's count becomes 1, not 6.
        renewPageEnterCountDaily();
        mTotalPageEnterCount += 1;
        mPageEnterCountDaily += 1;
        // The time is stored only after the check, because the check has to test the previous
        // entry's time.
        mLastPageEnterTime = nowTime;
        return this;
    }

    public BundleUsageInfo onUseBundle(long nowTime) {
        renewBundleUseCountDaily();
        mTotalBundleUseCount += 1;
        mBundleUseCountDaily += 1;
        mLastBundleUseTime = nowTime;
        return this;
    }
}
