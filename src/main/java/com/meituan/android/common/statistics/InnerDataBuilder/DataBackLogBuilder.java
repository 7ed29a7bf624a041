/*
 * Counts the records waiting in the database cache and adds that count to statistics data as
 * "log_num", at most once per due period. A caller must first run fetchDataBackLogCount, which
 * checks the saved report time, then loads the count and sets isDataAvailable. Only after that can
 * checkIfNeedReport return true. onProcessData then writes the count, saves the current time as
 * the new report time and clears the inherited mNeedReport flag, so this instance reports only
 * once.
 */
package com.meituan.android.common.statistics.InnerDataBuilder;

import android.content.Context;

import com.meituan.android.common.statistics.cache.CacheFactory;
import com.meituan.android.common.statistics.cache.ICacheHandler;
import com.meituan.android.common.statistics.utils.DateTimeUtils;
import com.meituan.android.common.statistics.utils.SharedPreferencesHelper;
import com.meituan.android.common.unionid.oneid.util.AppUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * data log 数量
 * logNum,读取现在缓存库log数量
 */
public class DataBackLogBuilder extends BaseBuilder {

    public static ChangeQuickRedirect changeQuickRedirect;
    //数据积压log数量 statics name
    private static final String LAST_DATA_BACK_LOG_STATICS_NAME = "log_num";
    //积压数据数量
    private int mDataBackLogCount;

    //数据是否已经获取
    private volatile boolean isDataAvailable;

    /**
     * The holder class is loaded on the first getInstance call, and JVM class initialization
     * creates exactly one instance without explicit locking.
     */
    private static class Holder {
        public static DataBackLogBuilder instance = new DataBackLogBuilder();
    }

    public DataBackLogBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5c9bc849b5da356dd172ee4cb7dce036", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5c9bc849b5da356dd172ee4cb7dce036");
            return;
        }

        mDataBackLogCount = 0;
        // Stays false until a database count succeeds, which keeps checkIfNeedReport false before
        // any fetch.
        isDataAvailable = false;
    }

    public static DataBackLogBuilder getInstance() {
        return Holder.instance;
    }

    /**
     * 获取缓存库中的未统计上报的数据
     */
    public void fetchDataBackLogCount(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "30574fd83d1db0ec88bbaba45275e9d4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "30574fd83d1db0ec88bbaba45275e9d4");
            return;
        }

        // Locks on this instance so concurrent fetches cannot interleave the due check, the count
        // and the flag updates.
        synchronized (this) {
            // Once mNeedReport has been cleared, every later fetch returns here without reading
            // preferences or the database.
            if (context == null ||!mNeedReport) return;

            //检测上次上报过期时间距离当前是否到期
            boolean isOverTime = checkDateOverDue(context);
            //如果时间未到期，无需从数据库拉取并且上报
            if (!isOverTime) {
                // Clearing the flag here also stops later fetches for this instance, even if the
                // period becomes due afterwards.
                mNeedReport = false;
                return;
            }

            try {
                ICacheHandler cacheHandler = CacheFactory.getDBCacheHandler(context);
                if (cacheHandler != null) {
                    // The count is queried with the midnight time from DateTimeUtils. If the
                    // handler is null or getCount throws, the previous count and isDataAvailable
                    // are left unchanged.
                    mDataBackLogCount = cacheHandler.getCount(DateTimeUtils.getMidNightTime());
                    isDataAvailable = true;
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    @Override
    public boolean checkIfNeedReport() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "b19ca401d4f28678b4044f4615b3a22b", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "b19ca401d4f28678b4044f4615b3a22b");
        }

        if (getContext() == null) return false;
        // The due check is repeated on each call, so it reads the saved report time from
        // preferences again.
        return mNeedReport && isDataAvailable && checkDateOverDue(getContext());
    }

    /**
     * 获取是否到期
     */
    private boolean checkDateOverDue(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "a94c1b0a7872da0e56561081d7f2adac", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "a94c1b0a7872da0e56561081d7f2adac");
        }

        if (context == null) return false;
        long reportTime = SharedPreferencesHelper.getInstance(context).getDataBackLogReportTime();

        // A missing report time (zero or negative) counts as due, so the first run always reports.
        // Otherwise AppUtil.checkOverdue decides.
        if (reportTime <= 0) {
            return true;
        }

        return AppUtil.checkOverdue(reportTime);
    }

    @Override
    public JSONObject onProcessData(JSONObject cacheData, JSONObject statisticsData, JSONObject session, long now) {
        if (PatchProxy.isSupport(new Object[]{cacheData, statisticsData, session, new Long(now)}, this, changeQuickRedirect, false, "f3754b3be182c809cc1b153cb0995755", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{cacheData, statisticsData, session, new Long(now)}, this, changeQuickRedirect, false, "f3754b3be182c809cc1b153cb0995755");
        }

        // A null input is returned as null, and the report time is not updated.
        if (statisticsData == null)return statisticsData;

        try {
            // If this put throws, the catch skips updateReportDate, so the report stays pending.
            statisticsData.put(LAST_DATA_BACK_LOG_STATICS_NAME, mDataBackLogCount);
            //update report date
            updateReportDate();
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statisticsData;
    }

    //update report date in SharedPreferences
    private void updateReportDate() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d0d2417e21ee380a7d903da3b08a2790", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d0d2417e21ee380a7d903da3b08a2790");
            return;
        }

        if (getContext() != null) {
            // This saved time is what checkDateOverDue reads on the next fetch to decide whether a
            // new period is due.
            SharedPreferencesHelper.getInstance(getContext()).saveDataBackLogReportTime(System.currentTimeMillis());
        }
        // Cleared even when there is no context to save the time, so this instance never reports
        // twice.
        mNeedReport = false;
    }

}
