/*
 * Serializable settings holder for the updater: the no-argument constructor fills in defaults, and
 * every method besides it reads or writes a single field with no range or cross-field checks. The
 * eight long-valued setters first ask PatchProxy whether a redirect is registered and, if so, hand
 * the call off and skip the assignment. The int, boolean and String setters assign directly.
 */
package com.meituan.mars.android.libmain.updater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

public class UpdaterConfig implements Serializable {
    /**
     * Static, so it is shared by all instances and is not written when an instance is serialized;
     * every patch check in this class reads it.
     */
    public static ChangeQuickRedirect changeQuickRedirect;
    private boolean enabled;
    private int mode;
    private long intervalMillis;
    private long lastUpdateTime;
    private String version;
    private long lastCheckTime;
    private boolean forceUpdate;
    private long startTime;
    private long retryDelay;
    private long maxDelay;
    private long minDelay;
    private long timeout;
    private int retryCount;
    private boolean wifiOnly;
    private boolean charging;
    private boolean idleOnly;
    private boolean roaming;
    private int batchSize;
    private int queueLimit;
    private long lastAlarmTime;
    private long lastSyncTime;
    private int sampleCount;
    private int priority;
    private boolean autoUpdate;

    public UpdaterConfig() {
        // When a redirect handles construction, the method returns before any assignment, so
        // fields keep Java defaults instead of the values below: enabled and autoUpdate false,
        // mode, the counts and the times 0, and version null.
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a6dfed1fcf62cfeb532054a5a59c243", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a6dfed1fcf62cfeb532054a5a59c243");
            return;
        }
        this.enabled = true;
        this.mode = 1;
        // Read as milliseconds, 600000 is 600 seconds, which is 10 minutes.
        this.intervalMillis = 600000;
        this.lastUpdateTime = 0L;
        this.version = null;
        this.lastCheckTime = 0L;
        this.forceUpdate = false;
        this.startTime = 0L;
        this.retryDelay = 0L;
        this.maxDelay = 0L;
        this.minDelay = 0L;
        this.timeout = 0L;
        this.retryCount = 0;
        this.wifiOnly = false;
        this.charging = false;
        this.idleOnly = false;
        this.roaming = false;
        // Along with mode and priority, batchSize, queueLimit and sampleCount are the only int
        // fields given a non-zero default.
        this.batchSize = 500;
        this.queueLimit = 20;
        this.lastAlarmTime = 0L;
        this.lastSyncTime = 0L;
        this.sampleCount = 50;
        this.priority = 1;
        // autoUpdate and enabled are the only boolean fields that default to true.
        this.autoUpdate = true;
    }

    public boolean isAutoUpdate() {
        return this.autoUpdate;
    }

    public void setAutoUpdate(boolean autoUpdate) {
        this.autoUpdate = autoUpdate;
    }

    public boolean isRoaming() {
        return this.roaming;
    }

    public void setRoaming(boolean roaming) {
        this.roaming = roaming;
    }

    public int getSampleCount() {
        return this.sampleCount;
    }

    /**
     * Stored as given, so zero or negative counts are accepted here.
     */
    public void setSampleCount(int sampleCount) {
        this.sampleCount = sampleCount;
    }

    public boolean isWifiOnly() {
        return this.wifiOnly;
    }

    public void setWifiOnly(boolean wifiOnly) {
        this.wifiOnly = wifiOnly;
    }

    public long getRetryDelay() {
        return this.retryDelay;
    }

    public void setRetryDelay(long retryDelay) {
        // Same guard as in the constructor: a registered redirect receives the boxed value and
        // this field is left unchanged.
        if (PatchProxy.isSupport(new Object[]{new Long(retryDelay)}, this, changeQuickRedirect, false, "9a4396820fe88b5b67e9b0f46c46b3cc", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(retryDelay)}, this, changeQuickRedirect, false, "9a4396820fe88b5b67e9b0f46c46b3cc");
            return;
        }
        this.retryDelay = retryDelay;
    }

    public long getMaxDelay() {
        return this.maxDelay;
    }

    /**
     * Stored independently of minDelay; this class does not keep the two in any order.
     */
    public void setMaxDelay(long maxDelay) {
        if (PatchProxy.isSupport(new Object[]{new Long(maxDelay)}, this, changeQuickRedirect, false, "be9cab57f789305e94c4cf723d2d5197", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(maxDelay)}, this, changeQuickRedirect, false, "be9cab57f789305e94c4cf723d2d5197");
            return;
        }
        this.maxDelay = maxDelay;
    }

    public long getMinDelay() {
        return this.minDelay;
    }

    /**
     * Stored independently of maxDelay; a value above maxDelay is accepted as is.
     */
    public void setMinDelay(long minDelay) {
        if (PatchProxy.isSupport(new Object[]{new Long(minDelay)}, this, changeQuickRedirect, false, "52ed76b1a9ef6709be938f7550eec369", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(minDelay)}, this, changeQuickRedirect, false, "52ed76b1a9ef6709be938f7550eec369");
            return;
        }
        this.minDelay = minDelay;
    }

    public int getRetryCount() {
        return this.retryCount;
    }

    public void setRetryCount(int retryCount) {
        this.retryCount = retryCount;
    }

    public long getStartTime() {
        return this.startTime;
    }

    /**
     * Any long is accepted, including 0, which is also the constructor default.
     */
    public void setStartTime(long startTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "c59aa55f4fd90d0e3908d36a844ad4e7", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(startTime)}, this, changeQuickRedirect, false, "c59aa55f4fd90d0e3908d36a844ad4e7");
            return;
        }
        this.startTime = startTime;
    }

    public long getTimeout() {
        return this.timeout;
    }

    public void setTimeout(long timeout) {
        if (PatchProxy.isSupport(new Object[]{new Long(timeout)}, this, changeQuickRedirect, false, "0d7f55842080e486def1816aa9e58712", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(timeout)}, this, changeQuickRedirect, false, "0d7f55842080e486def1816aa9e58712");
            return;
        }
        this.timeout = timeout;
    }

    public boolean isForceUpdate() {
        return this.forceUpdate;
    }

    public void setForceUpdate(boolean forceUpdate) {
        this.forceUpdate = forceUpdate;
    }

    public long getLastCheckTime() {
        return this.lastCheckTime;
    }

    /**
     * Like the other long setters, the patch check runs before the assignment, so a redirect can
     * leave the old value in place.
     */
    public void setLastCheckTime(long lastCheckTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastCheckTime)}, this, changeQuickRedirect, false, "4402905f90befb6e05fb1a87e80679b4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastCheckTime)}, this, changeQuickRedirect, false, "4402905f90befb6e05fb1a87e80679b4");
            return;
        }
        this.lastCheckTime = lastCheckTime;
    }

    public long getLastUpdateTime() {
        return this.lastUpdateTime;
    }

    public void setLastUpdateTime(long lastUpdateTime) {
        if (PatchProxy.isSupport(new Object[]{new Long(lastUpdateTime)}, this, changeQuickRedirect, false, "c5bd11ba4ababf68c3f36e416e487a60", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(lastUpdateTime)}, this, changeQuickRedirect, false, "c5bd11ba4ababf68c3f36e416e487a60");
            return;
        }
        this.lastUpdateTime = lastUpdateTime;
    }

    /**
     * Returns null until setVersion is called, because the constructor sets version to null.
     */
    public String getVersion() {
        return this.version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public boolean isEnabled() {
        return this.enabled;
    }

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    public int getMode() {
        return this.mode;
    }

    public void setMode(int mode) {
        this.mode = mode;
    }

    public long getIntervalMillis() {
        return this.intervalMillis;
    }

    public void setIntervalMillis(long intervalMillis) {
        // Any value is stored, including 0 or a negative one, replacing the 10-minute default.
        if (PatchProxy.isSupport(new Object[]{new Long(intervalMillis)}, this, changeQuickRedirect, false, "c30860a8979861743d5f64e26c1950e4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{new Long(intervalMillis)}, this, changeQuickRedirect, false, "c30860a8979861743d5f64e26c1950e4");
            return;
        }
        this.intervalMillis = intervalMillis;
    }

    public boolean isCharging() {
        return this.charging;
    }

    public void setCharging(boolean charging) {
        this.charging = charging;
    }

    /**
     * Like the other int setters, this assigns with no patch check and no range check, replacing
     * the default of 500.
     */
    public void setBatchSize(int batchSize) {
        this.batchSize = batchSize;
    }

    public int getBatchSize() {
        return this.batchSize;
    }

    public void setQueueLimit(int queueLimit) {
        this.queueLimit = queueLimit;
    }

    public int getQueueLimit() {
        return this.queueLimit;
    }

    /**
     * Overwrites the default of 1 with any int, negative values included.
     */
    public void setPriority(int priority) {
        this.priority = priority;
    }

    public int getPriority() {
        return this.priority;
    }

    public boolean isIdleOnly() {
        return this.idleOnly;
    }

    public void setIdleOnly(boolean idleOnly) {
        this.idleOnly = idleOnly;
    }
}
