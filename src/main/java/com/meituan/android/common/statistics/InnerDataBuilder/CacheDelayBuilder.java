package com.meituan.android.common.statistics.InnerDataBuilder;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.meituan.android.common.statistics.session.SessionManager;
import com.meituan.android.common.statistics.utils.SntpUtil;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Statistic data fields
 * cache_time: time between caching a record ("tm") and processing it
 * valid_ct: whether the record's session is the current one and was not invalidated by a time change
 */
public class CacheDelayBuilder extends BaseBuilder {
    public static ChangeQuickRedirect changeQuickRedirect;
    // Statistics Cache Time Statistics Name
    private static final String REPORT_CACHE_TIME_STATICS_NAME = "cache_time";
    // Statistics Valid Session Status Statistics Name
    private static final String REPORT_VALID_SESSION_STATUS_STATICS_NAME = "valid_ct";
    private IntentFilter mIntentFilter;
    private static CacheDelayBuilder mSelfInstance;
    private TimeChangeReceiver mTimeChangeReceiver;
    // Session that was current when the system time or time zone changed
    private String mInvalidSessionIdForReport;

    public CacheDelayBuilder() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4c0077baea0c4af88d5fdeb4dd0cb775", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4c0077baea0c4af88d5fdeb4dd0cb775");
            return;
        }

        mInvalidSessionIdForReport = null;
    }

    public static CacheDelayBuilder getInstance(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, null, changeQuickRedirect, true, "a440ffc19e2dfdb9aaf38b83c4da7bca", 6917529027641081856L)) {
            return (CacheDelayBuilder) PatchProxy.accessDispatch(new Object[]{context}, null, changeQuickRedirect, true, "a440ffc19e2dfdb9aaf38b83c4da7bca");
        }

        // Only the first caller's context is used. Later calls return the existing instance and
        // never register another receiver.
        if (mSelfInstance == null) {
            synchronized (CacheDelayBuilder.class) {
                if (mSelfInstance == null) {
                    mSelfInstance = new CacheDelayBuilder();
                    mSelfInstance.init(context);
                }
            }
        }
        return mSelfInstance;
    }

    private void init(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "67f25ed648cf203f03b30e097cd2ee48", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "67f25ed648cf203f03b30e097cd2ee48");
            return;
        }

        // With a null context no receiver is registered, so time changes never invalidate a
        // session and valid_ct depends only on the current session.
        if (context != null) {
            registerDateTimeChange(context);
        }
    }

    @Override
    public JSONObject onProcessData(JSONObject cacheData, JSONObject statisticsData, JSONObject session, long now) {
        if (PatchProxy.isSupport(new Object[]{cacheData, statisticsData, session, new Long(now)}, this, changeQuickRedirect, false, "a3a74c39e90ca20f2d7eb4f085c576a3", 6917529027641081856L)) {
            return (JSONObject) PatchProxy.accessDispatch(new Object[]{cacheData, statisticsData, session, new Long(now)}, this, changeQuickRedirect, false, "a3a74c39e90ca20f2d7eb4f085c576a3");
        }

        // A null cacheData or session throws inside the try below and is caught. The
        // statisticsData is then returned without one or both fields.
        if (statisticsData == null) return null;

        try {
            // A missing "tm" throws here, before anything is added, so neither cache_time nor
            // valid_ct is written.
            long storageData = cacheData.getLong("tm");

            long currentTime = System.currentTimeMillis();
            // cache_time is stored as a string, e.g. tm 1000 and now 4000 gives "3000". It can be
            // negative if the clock was set back after caching.
            if (isValidTime(currentTime)) {
                statisticsData.put(REPORT_CACHE_TIME_STATICS_NAME, String.valueOf(currentTime - storageData));
            }

            // A missing "msid" throws after cache_time was already put, leaving cache_time without
            // valid_ct.
            String sessionId = session.getString("msid");
            statisticsData.put(REPORT_VALID_SESSION_STATUS_STATICS_NAME, checkSessionIsInvalidForReport(sessionId));
        } catch (JSONException e) {
            e.printStackTrace();
        } catch (Exception e) {
            e.printStackTrace();
        }
        return statisticsData;
    }

    @Override
    public boolean checkIfNeedReport() {
        return mNeedReport;
    }

    /**
     * Checks whether the session id is usable for the report
     *
     * @param sessionId sessionId
     * @return true if it is the current session and was not invalidated by a time change, false otherwise
     */
    private boolean checkSessionIsInvalidForReport(String sessionId) {
        if (PatchProxy.isSupport(new Object[]{sessionId}, this, changeQuickRedirect, false, "7d2f51ed3a2a48c43a5cb709bab9d171", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{sessionId}, this, changeQuickRedirect, false, "7d2f51ed3a2a48c43a5cb709bab9d171");
        }

        // Without a context or a session id the record is always reported as not valid.
        if (getContext() == null || TextUtils.isEmpty(sessionId)) {
            return false;
        }

        // Only one invalidated id is remembered. A second time change overwrites it, and sessions
        // started after the change count as valid again.
        if (sessionId.equals(SessionManager.getSession()) && !sessionId.equals(mInvalidSessionIdForReport)){
            return true;
        }
        return false;
    }

    /**
     * Registers a receiver for system time and time zone changes
     *
     * @param context the context
     */
    private void registerDateTimeChange(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "5703649a06b41599852e542e9a04acf1", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "5703649a06b41599852e542e9a04acf1");
            return;
        }

        try {
            /**
             * ACTION_TIME_CHANGED:
             * When the time is set in the system settings, the system broadcasts the action.
             */
            if (mIntentFilter == null && context != null) {
                mIntentFilter = new IntentFilter();
                mIntentFilter.addAction(Intent.ACTION_TIMEZONE_CHANGED);
                mIntentFilter.addAction(Intent.ACTION_TIME_CHANGED);
                mTimeChangeReceiver = new TimeChangeReceiver();
                context.registerReceiver(mTimeChangeReceiver, mIntentFilter);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /**
     * @param time Time to verify
     * @return true if the time is greater than 0 and less than Long.MAX_VALUE
     */
    private boolean isValidTime(long time) {
        if (PatchProxy.isSupport(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "6b2fd5e8738f8704ffdefae0bc296557", 6917529027641081856L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{new Long(time)}, this, changeQuickRedirect, false, "6b2fd5e8738f8704ffdefae0bc296557");
        }

        // Rejects non-positive clock readings such as 0, so no cache_time is written for them.
        if (time <= 0 || time >= Long.MAX_VALUE) {
            return false;
        }
        return true;
    }

    class TimeChangeReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if (PatchProxy.isSupport(new Object[]{context, intent}, this, changeQuickRedirect, false, "51579d35eedd69fb8fc408aa959ff1d3", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{context, intent}, this, changeQuickRedirect, false, "51579d35eedd69fb8fc408aa959ff1d3");
                return;
            }

            // As long as the system time setting changes, mark the current session invalid and set the time synchronization to false
            switch (intent.getAction()) {
                case Intent.ACTION_TIME_CHANGED:
                case Intent.ACTION_TIMEZONE_CHANGED:
                    if (context != null) {
                        // Records whichever session is current at the moment of the change.
                        // Records from it are later marked valid_ct false.
                        mInvalidSessionIdForReport = SessionManager.getSession();
                        SntpUtil.setTimeSynchronized(false);
                    }
                    break;
            }
        }
    }
}
