/*
 * Holds the location reporter's settings as a plain serializable bean: a report switch, a GPS mode
 * number, an upload interval, config and jar refresh times, a zip address, WiFi and gyroscope
 * sampling timings and a daily crash upload cap. The constructor fills in defaults, and callers
 * then change fields one at a time through setters while getters only read. The constructor and
 * most setters first ask PatchProxy whether a redirect is registered through the shared static
 * changeQuickRedirect field, and if so the redirected code runs instead of the body. No setter
 * checks its argument, so zero, negative or null values are stored as given.
 */
package com.meituan.android.common.locate.reporter;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * Serializable with no declared serialVersionUID, so the stream identity comes from Java's default
 * computation over the class shape, and adding or changing fields can make previously serialized
 * copies unreadable.
 */
public class LocationConfig implements Serializable {
    /**
     * Static, so every instance shares it and it is not written when an object is serialized; each
     * guarded method passes it to PatchProxy.isSupport to decide whether to run its own body.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enableReport;
    /**
     * Defaults to 1; setGpsMode stores any int without a range check.
     */
    private int gpsMode;
    private long interval; // 上传间隔时间

    private long updateTime; // 拉取缓存配置文件的间隔时间
    private String repoUrl; // zip包地址

    private long lastUpdateJar; // 上一次更新jar包时间
    private boolean clearCollectorJar; // 是否清除采集模块的jar

    private long locateWifiScanInterval; // 定位端wifi扫面间隔时间

    private long collectWifiScanDurationTime; // 收集端wifi持续扫面的时间
    private long collectInertDurationTime; // 收集端陀螺仪持续采集的时间
    private long collectInertIntervalTime; // 收集端陀螺仪开始采集的间隔时间
    private long collectWifiScanInterval; // 收集端wifi开始扫面的间隔时间

    private int crashDailyUploadLimit; // 每天最多上传多少次crash信息


    public LocationConfig() {
        // When isSupport returns true the else branch is skipped entirely, so none of the defaults
        // below are set here and the fields keep Java's zero values (false, 0, null) unless the
        // dispatched code sets them.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "1a6f340e9d87d623b31ebada5463d750",
                6917529027641081856L, new Class[0], void.class)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false,
                    "1a6f340e9d87d623b31ebada5463d750", new Class[0], void.class);
        } else {
            // Only enableReport, gpsMode and interval get values that differ from Java's field
            // defaults; the remaining assignments restate 0, false or null.
            enableReport = true; // defaut is true
            gpsMode = 1;
            // The default upload interval is 600000; setInterval replaces it with no lower bound,
            // so 0 or a negative value is kept as given.
            interval = 600000L;
            updateTime = 0;
            // Starts null, so readers of getRepoUrl must handle null until setRepoUrl runs, and
            // setRepoUrl itself also accepts null.
            repoUrl = null;
            lastUpdateJar = 0;
            clearCollectorJar = false;
            locateWifiScanInterval = 0;

            collectWifiScanDurationTime = 0;
            collectInertDurationTime = 0;
            collectInertIntervalTime = 0;
            collectWifiScanInterval = 0;

            crashDailyUploadLimit = 0;
        }
    }

    public long getCollectWifiScanDurationTime() {
        return collectWifiScanDurationTime;
    }

    /**
     * Like the other guarded long setters, boxes the argument into a Long array for PatchProxy;
     * the field is assigned only when no redirect claims the call.
     */
    public void setCollectWifiScanDurationTime(long collectWifiScanDurationTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(collectWifiScanDurationTime)}, this, changeQuickRedirect, false,
                "939bdb77e2f3c5c73044711292244140", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectWifiScanDurationTime)}, this, changeQuickRedirect,
                    false, "939bdb77e2f3c5c73044711292244140", new Class[]{long.class}, void.class);
        } else {
            this.collectWifiScanDurationTime = collectWifiScanDurationTime;
        }
    }

    public long getCollectInertDurationTime() {
        return collectInertDurationTime;
    }

    public void setCollectInertDurationTime(long collectInertDurationTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(collectInertDurationTime)}, this, changeQuickRedirect, false,
                "a3467816244f5bbf289b37d80507322e", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectInertDurationTime)}, this, changeQuickRedirect,
                    false, "a3467816244f5bbf289b37d80507322e", new Class[]{long.class}, void.class);
        } else {
            this.collectInertDurationTime = collectInertDurationTime;
        }
    }

    public long getCollectInertIntervalTime() {
        return collectInertIntervalTime;
    }

    public void setCollectInertIntervalTime(long collectInertIntervalTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(collectInertIntervalTime)}, this, changeQuickRedirect, false,
                "85721ea3f8185547991debed12e02b7c", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectInertIntervalTime)}, this, changeQuickRedirect,
                    false, "85721ea3f8185547991debed12e02b7c", new Class[]{long.class}, void.class);
        } else {
            this.collectInertIntervalTime = collectInertIntervalTime;
        }
    }

    public int getCrashDailyUploadLimit() {
        return crashDailyUploadLimit;
    }

    /**
     * Assigns directly with no PatchProxy check, so a redirect registered for this class cannot
     * replace this setter; the same holds for setClearCollectorJar, setRepoUrl, setEnableReport
     * and setGpsMode.
     */
    public void setCrashDailyUploadLimit(int crashDailyUploadLimit) {
        this.crashDailyUploadLimit = crashDailyUploadLimit;
    }

    public long getLocateWifiScanInterval() {
        return locateWifiScanInterval;
    }

    public void setLocateWifiScanInterval(long locateWifiScanInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(locateWifiScanInterval)}, this, changeQuickRedirect, false,
                "1466649ac276888b2d3bb009603b8e40", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(locateWifiScanInterval)}, this, changeQuickRedirect, false,
                    "1466649ac276888b2d3bb009603b8e40", new Class[]{long.class}, void.class);
        } else {
            this.locateWifiScanInterval = locateWifiScanInterval;
        }
    }

    public long getCollectWifiScanInterval() {
        return collectWifiScanInterval;
    }

    public void setCollectWifiScanInterval(long collectWifiScanInterval) {
        if (PatchProxy.isSupport(new Object[]{new Long(collectWifiScanInterval)}, this, changeQuickRedirect, false,
                "4b05b54e79d8bc0f61688173b4eab588", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(collectWifiScanInterval)}, this, changeQuickRedirect, false,
                    "4b05b54e79d8bc0f61688173b4eab588", new Class[]{long.class}, void.class);
        } else {
            this.collectWifiScanInterval = collectWifiScanInterval;
        }
    }

    public boolean isClearCollectorJar() {
        return clearCollectorJar;
    }

    public void setClearCollectorJar(boolean clearCollectorJar) {
        this.clearCollectorJar = clearCollectorJar;
    }

    public long getLastUpdateJar() {
        return lastUpdateJar;
    }

    /**
     * Stores any long with no comparison to the current value, so an older time can overwrite a
     * newer one.
     */
    public void setLastUpdateJar(long lastUpdateJar) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastUpdateJar)}, this, changeQuickRedirect, false,
                "9ca509064fd2b37ed5a9fbc7ef865f61", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastUpdateJar)}, this, changeQuickRedirect, false,
                    "9ca509064fd2b37ed5a9fbc7ef865f61", new Class[]{long.class}, void.class);
        } else {
            this.lastUpdateJar = lastUpdateJar;
        }
    }

    public long getUpdateTime() {
        return updateTime;
    }

    /**
     * Replaces the constructor's 0 only when no redirect claims the call; the value is stored
     * without validation.
     */
    public void setUpdateTime(long updateTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(updateTime)}, this, changeQuickRedirect, false,
                "fbf84fede0327cf33c0ca110f924521a", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(updateTime)}, this, changeQuickRedirect, false,
                    "fbf84fede0327cf33c0ca110f924521a", new Class[]{long.class}, void.class);
        } else {
            this.updateTime = updateTime;
        }
    }

    public String getRepoUrl() {
        return repoUrl;
    }

    public void setRepoUrl(String repoUrl) {
        this.repoUrl = repoUrl;
    }

    public boolean isEnableReport() {
        return enableReport;
    }

    public void setEnableReport(boolean enableReport) {
        this.enableReport = enableReport;
    }

    public int getGpsMode() {
        return gpsMode;
    }

    public void setGpsMode(int gpsMode) {
        this.gpsMode = gpsMode;
    }

    public long getInterval() {
        return interval;
    }

    /**
     * Guarded like the other long setters; when isSupport returns false the new value replaces the
     * 600000 default directly.
     */
    public void setInterval(long interval) {
        if (PatchProxy.isSupport(new Object[]{new Long(interval)}, this, changeQuickRedirect, false,
                "718eefcb9960587274a5bc1691b6846c", 4611686018427387904L, new Class[]{long.class}, void.class)) {
            PatchProxy.accessDispatch(new Object[]{new Long(interval)}, this, changeQuickRedirect, false,
                    "718eefcb9960587274a5bc1691b6846c", new Class[]{long.class}, void.class);
        } else {
            this.interval = interval;
        }
    }

}
