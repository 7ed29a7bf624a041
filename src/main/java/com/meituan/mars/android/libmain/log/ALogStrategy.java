/*
 * Tracks the daily upload budget for log files: how many files were reported, how many bytes went
 * over mobile data against a configured quota, and when the last upload happened. The constructor
 * loads these counters from ConfigStore's SharedPreferences, then zeroes them if the stored reset
 * time is on an earlier calendar day. Callers check canUpload, hasMobileDataQuotaLeft and
 * isReportFileCountWithinLimit separately. They then call onReportFileSuccess per uploaded file
 * and onReportBatchFilesOk to persist, so counts changed in between live only in memory.
 */
package com.meituan.mars.android.libmain.log;

import android.content.Context;
import android.content.SharedPreferences;

import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Calendar;

/**
 Alog 上传策略：
 * 判断上传文件数量，上传时间间隔，运营商网络下消耗的流量
 * 上传数量阈值默认为100个
 * 上传时间间隔为2小时
 * 每天重置已上传文件数和已消耗流量
 */
public class ALogStrategy {
    /**
     * Hook checked at the start of every method: when PatchProxy.isSupport accepts it, the call
     * goes through PatchProxy.accessDispatch and the method's own body is skipped.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    //是否允许alog write，默认是false
    private boolean alogWriteEnabled = false;

    private Context context;
    private SharedPreferences preferences;

    // 可上传流量总量
    private long mobileDataQuotaBytes = 0;

    // 上次上传时间
    private long lastReportTime = 0;

    // 已使用流量
    private long consumedMobileDataBytes = 0;

    // 已上传文件数
    private long reportedFileCount = 0;

    // 上次重置计数器的时间
    private long lastResetCounterTime = 0;

    public ALogStrategy(Context context) {
        if (PatchProxy.isSupport(new Object[]{context}, this, changeQuickRedirect, false, "1f59dd8fde07fa1cb0212e78089f5cd6", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{context}, this, changeQuickRedirect, false, "1f59dd8fde07fa1cb0212e78089f5cd6");
            return;
        }
        this.context = context;
        preferences = ConfigStore.getPreferences(context);
        // The stored quota is scaled by 1024 to give bytes, so a stored 500 becomes 512000; with
        // no stored value the quota is 0 and hasMobileDataQuotaLeft always answers false.
        mobileDataQuotaBytes = 1024 * preferences.getLong("alog_mobile_data_volumn", 0);
        // These keys must match the ones written in resetDailyCounterIfNewDay and
        // onReportBatchFilesOk, or the counters silently restart at 0 on every launch.
        lastResetCounterTime = preferences.getLong("PREF_KEY_LAST_RESET_COUNTER_TIME", 0);
        lastReportTime = preferences.getLong("locate_alog_last_report_stample", 0);
        reportedFileCount = preferences.getLong("PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT", 0);
        consumedMobileDataBytes = preferences.getLong("PREF_KEY_HAS_REPORT_DATA", 0);
        // Runs after loading so counters saved on an earlier day are zeroed before any check reads
        // them.
        resetDailyCounterIfNewDay();

        LogUtils.d("ALogStrategy init result:" + toString());
    }

    /**
     * Besides the constructor, nothing here calls this, so a long-lived instance keeps yesterday's
     * counters until a caller invokes it again.
     */
    public void resetDailyCounterIfNewDay() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "02407f7c4b20dda74d68a38c846bc21b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "02407f7c4b20dda74d68a38c846bc21b");
            return;
        }
        // Without preferences the reset could not be persisted, so the counters are left as they
        // are.
        if (context == null || preferences == null) {
            return;
        }
        try {
            if (isSameDay(lastResetCounterTime)) {
                return;
            }
        } catch (Throwable e) {
            long now = System.currentTimeMillis();
            if (now - lastResetCounterTime < 24 * 60 * 60 * 1000) {
                return;
            }
        }

        LogUtils.d("ALogStrategy is new day,reset counter");
        consumedMobileDataBytes = 0;
        reportedFileCount = 0;
        lastResetCounterTime = System.currentTimeMillis();
        // The fields already hold the new values, so later checks see them at once even though
        // apply persists asynchronously.
        preferences
                .edit()
                .putLong("PREF_KEY_HAS_REPORT_DATA",
                        consumedMobileDataBytes)
                .putLong(
                        "PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT",
                        reportedFileCount)
                .putLong("PREF_KEY_LAST_RESET_COUNTER_TIME",
                        lastResetCounterTime).apply();
    }

    public boolean canUpload() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "f923707ab807730b69361741c37fa769", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "f923707ab807730b69361741c37fa769")).booleanValue();
        }
        // Only the time gap decides here; quota and file count are not consulted.
        return isUploadTimeGapLongEnough();
    }

    private boolean isUploadTimeGapLongEnough() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "9a7f5a114601ddf19240dd8a3de61813", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "9a7f5a114601ddf19240dd8a3de61813")).booleanValue();
        }
        // 120 minutes is 7200000 ms; while lastReportTime is still 0 the gap equals the current
        // epoch time, so the first upload is allowed.
        boolean isGapLongEnough = System.currentTimeMillis() - lastReportTime > 120 * 60 * 1000;
        LogUtils.d("ALogStrategy isUploadTimeGapLongEnough " + isGapLongEnough);
        return isGapLongEnough;
    }

    public boolean isAlogWriteEnabled() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "8897c7604eb6d1254fc3fe40908eeb6c", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "8897c7604eb6d1254fc3fe40908eeb6c")).booleanValue();
        }
        // The flag is reread on every call, so a changed config applies without recreating this
        // object.
        if (preferences == null){
            return false;
        }
        alogWriteEnabled = preferences.getBoolean("enable_alog_write", false);
        return alogWriteEnabled;
    }

    public boolean hasMobileDataQuotaLeft() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3fcd4aa8af55240910168c5c163d5465", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3fcd4aa8af55240910168c5c163d5465")).booleanValue();
        }
        LogUtils.d("ALogStrategy configed data:" + mobileDataQuotaBytes + " has consume:" + consumedMobileDataBytes);
        // Strict comparison: once consumption equals the quota no further mobile upload is
        // allowed, e.g. quota 512000 and 512000 consumed gives false.
        return consumedMobileDataBytes < mobileDataQuotaBytes;
    }

    public boolean isReportFileCountWithinLimit() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "3fb23f17c4e79cd292511dbbacbd01b3", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "3fb23f17c4e79cd292511dbbacbd01b3")).booleanValue();
        }
        // The limit is reread on each call with a default of 100; with limit 100 a count of 100
        // still returns true, 101 returns false.
        int limit = (int) preferences.getInt("alog_upload_limit", 100);
        LogUtils.d("ALogStrategy report file count:" + reportedFileCount + " limit:" + limit);
        return reportedFileCount <= limit;
    }

    public void onReportFileSuccess(long reportFileSize, boolean isMobileNet) {
        if (PatchProxy.isSupport(new Object[]{new Long(reportFileSize), new Byte(isMobileNet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "790859fbd37db4205194a9bcb6c09db8", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(reportFileSize), new Byte(isMobileNet ? (byte) 1 : (byte) 0)}, this, changeQuickRedirect, false, "790859fbd37db4205194a9bcb6c09db8");
            return;
        }
        // Memory-only update: reportFileSize counts toward the quota only when isMobileNet is
        // true, while the file count and timestamp advance for every network.
        LogUtils.d("ALogStrategy onReportOneFileSuccess");
        lastReportTime = System.currentTimeMillis();
        reportedFileCount++;

        if (isMobileNet) {
            consumedMobileDataBytes += reportFileSize;
            LogUtils.d("ALogStrategy mHasConsumeMobileDataSize " + consumedMobileDataBytes);
        }
    }

    public void onReportBatchFilesOk() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "2f5c156285875b558084abce26b27d00", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "2f5c156285875b558084abce26b27d00");
            return;
        }
        // Persists the three counters under the keys the constructor reads; lastResetCounterTime
        // is left out because only resetDailyCounterIfNewDay changes it.
        LogUtils.d("ALogStrategy onReportBatchFilesOK" + toString());
        preferences
                .edit()
                .putLong("PREF_KEY_HAS_REPORT_DATA",
                        consumedMobileDataBytes)
                .putLong(
                        "PREF_KEY_HAS_REPORT_FILE_NUMBER_COUNT",
                        reportedFileCount)
                .putLong("locate_alog_last_report_stample",
                        lastReportTime).apply();
    }

    private static boolean isSameDay(long lastTimeStamp) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastTimeStamp)}, null, changeQuickRedirect, true, "e90148cb8e7363fe89df2bd0f65acd9a", 4611686018427387904L)) {
            return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Long(lastTimeStamp)}, null, changeQuickRedirect, true, "e90148cb8e7363fe89df2bd0f65acd9a")).booleanValue();
        }
        // A timestamp of 0 means no reset was ever stored and is treated as a different day.
        if (lastTimeStamp == 0) {
            return false;
        }
        Calendar today = Calendar.getInstance();
        Calendar last = Calendar.getInstance();
        last.setTimeInMillis(lastTimeStamp);
        // Year and day-of-year come from the default Calendar, so "same day" follows local
        // midnight, not a 24-hour window.
        if (today.get(Calendar.YEAR) != last.get(Calendar.YEAR)
                || today.get(Calendar.DAY_OF_YEAR) != last.get(Calendar.DAY_OF_YEAR)) {
            return false;
        }
        return true;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[]{}, this, changeQuickRedirect, false, "65aad682bd474650f4f697205824422d", 4611686018427387904L)) {
            return (String) PatchProxy.accessDispatch(new Object[]{}, this, changeQuickRedirect, false, "65aad682bd474650f4f697205824422d");
        }
        return "ALogStrategy{" +
                "mLastReportTimeStample=" + lastReportTime +
                ", mHasConsumeMobileDataSize=" + consumedMobileDataBytes +
                ", mHasReportFileNumber=" + reportedFileCount +
                ", mLastTimeResetCounter=" + lastResetCounterTime +
                '}';
    }
}
