/*
 * Holds the location library's settings as a plain serializable bean. The constructor fills in
 * defaults, and callers read and write each value through getters and setters that never check
 * ranges. The constructor and each setter taking a long first ask PatchProxy whether a patch
 * handles the call, and if one does they skip their own assignment. The object has no
 * synchronization of its own.
 */
package com.meituan.mars.android.libmain.updater;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.Serializable;

/**
 * The serialized form follows the field list, and with no explicit serialVersionUID, adding,
 * removing or renaming fields changes the computed one, so copies serialized earlier will not
 * load.
 */
public class LocationConfig implements Serializable {
	/**
	 * Patch hook consulted by the constructor and the long-valued setters, and when it handles a
	 * call, the field assignment after it does not happen.
	 */
	public static ChangeQuickRedirect changeQuickRedirect;

	private boolean enableReport;
	private int gpsMode;
	/**
	 * setInterval stores any value, zero or negative included, because nothing here checks it.
	 */
	private long interval;
	private long updateTime;
	/**
	 * Starts null, so readers of getRepoUrl must handle a missing value.
	 */
	private String repoUrl;
	private long lastUpdateJar;
	private boolean clearCollectorJar;

	private long locateWifiScanInterval;
	private long collectWifiScanInterval;
	private int crashDailyUploadLimit;
	private long collectWifiScanDurationTime;
	private long collectInertDurationTime;
	private long collectInertIntervalTime;

	private boolean enableMegrezSensorModule;
	private boolean enableAlogWrite;
	private boolean enableAlogUpload;
	private boolean enableSubprocessMegrez;
	private int alogUploadLimit;
	private int maxAppsColl;
	private int fsAppsMin;
	private int multiWifiScanTimes;
	/**
	 * Defaults to true, and it is read by isEnableNaviReportSensor and written by
	 * setNaviReportSensorEnable, whose names differ from the field's.
	 */
	private boolean isPermitNaviReportSensor;

	private long gpsFixFirtWaitNormal;
	private long gpsFixFirstWaitInstant;


	public boolean isEnableNaviReportSensor() {
		return isPermitNaviReportSensor;
	}

	public void setNaviReportSensorEnable(boolean permitNaviReportSensor) {
		this.isPermitNaviReportSensor = permitNaviReportSensor;
	}

	public boolean isEnableSubprocessMegrez() {
		return enableSubprocessMegrez;
	}

	/**
	 * The parameter name differs from the field, but the setter writes enableSubprocessMegrez
	 * directly with no patch check.
	 */
	public void setEnableSubprocessMegrez(boolean enableMegrezInAnotherProcess) {
		this.enableSubprocessMegrez = enableMegrezInAnotherProcess;
	}

	public int getAlogUploadLimit() {
		return alogUploadLimit;
	}

	public void setAlogUploadLimit(int alogUploadLimit) {
		this.alogUploadLimit = alogUploadLimit;
	}

	public boolean isEnableMegrezSensorModule() {
		return enableMegrezSensorModule;
	}

	public void setEnableMegrezSensorModule(boolean enableMegrezSensorModule) {
		this.enableMegrezSensorModule = enableMegrezSensorModule;
	}

	public long getCollectWifiScanDurationTime() {
		return collectWifiScanDurationTime;
	}

	public void setCollectWifiScanDurationTime(long collectWifiScanDurationTime) {
		// When a patch handles the call, the field keeps its previous value because the return
		// skips the assignment.
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(collectWifiScanDurationTime)}, this, changeQuickRedirect, false, "9a4396820fe88b5b67e9b0f46c46b3cc", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(collectWifiScanDurationTime)}, this, changeQuickRedirect, false, "9a4396820fe88b5b67e9b0f46c46b3cc", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.collectWifiScanDurationTime = collectWifiScanDurationTime;
	}

	public long getCollectInertDurationTime() {
		return collectInertDurationTime;
	}

	public void setCollectInertDurationTime(long collectInertDurationTime) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(collectInertDurationTime)}, this, changeQuickRedirect, false, "be9cab57f789305e94c4cf723d2d5197", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(collectInertDurationTime)}, this, changeQuickRedirect, false, "be9cab57f789305e94c4cf723d2d5197", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.collectInertDurationTime = collectInertDurationTime;
	}

	public long getCollectInertIntervalTime() {
		return collectInertIntervalTime;
	}

	public void setCollectInertIntervalTime(long collectInertIntervalTime) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(collectInertIntervalTime)}, this, changeQuickRedirect, false, "52ed76b1a9ef6709be938f7550eec369", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(collectInertIntervalTime)}, this, changeQuickRedirect, false, "52ed76b1a9ef6709be938f7550eec369", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.collectInertIntervalTime = collectInertIntervalTime;
	}

	public int getCrashDailyUploadLimit() {
		return crashDailyUploadLimit;
	}

	/**
	 * Int and boolean setters such as this one assign directly with no PatchProxy check, so a
	 * patch cannot intercept them.
	 */
	public void setCrashDailyUploadLimit(int crashDailyUploadLimit) {
		this.crashDailyUploadLimit = crashDailyUploadLimit;
	}

	public long getLocateWifiScanInterval() {
		return locateWifiScanInterval;
	}

	public void setLocateWifiScanInterval(long locateWifiScanInterval) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(locateWifiScanInterval)}, this, changeQuickRedirect, false, "c59aa55f4fd90d0e3908d36a844ad4e7", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(locateWifiScanInterval)}, this, changeQuickRedirect, false, "c59aa55f4fd90d0e3908d36a844ad4e7", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.locateWifiScanInterval = locateWifiScanInterval;
	}

	public long getCollectWifiScanInterval() {
		return collectWifiScanInterval;
	}

	/**
	 * Same pattern as the other long setters: the value is boxed with Long.valueOf and Long.TYPE
	 * is passed as its parameter type before the field is assigned.
	 */
	public void setCollectWifiScanInterval(long collectWifiScanInterval) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(collectWifiScanInterval)}, this, changeQuickRedirect, false, "0d7f55842080e486def1816aa9e58712", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(collectWifiScanInterval)}, this, changeQuickRedirect, false, "0d7f55842080e486def1816aa9e58712", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.collectWifiScanInterval = collectWifiScanInterval;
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

	public void setLastUpdateJar(long lastUpdateJar) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(lastUpdateJar)}, this, changeQuickRedirect, false, "4402905f90befb6e05fb1a87e80679b4", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(lastUpdateJar)}, this, changeQuickRedirect, false, "4402905f90befb6e05fb1a87e80679b4", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.lastUpdateJar = lastUpdateJar;
	}

	/**
	 * Assigns every instance field explicitly. If PatchProxy takes the call, the early return
	 * leaves all fields at Java defaults instead, so unless the patch sets them, enableReport is
	 * false, interval is 0 and maxAppsColl is 0.
	 */
	public LocationConfig() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "4a6dfed1fcf62cfeb532054a5a59c243", 6917529027641081856L, new Class[0], Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "4a6dfed1fcf62cfeb532054a5a59c243", new Class[0], Void.TYPE);
			return;
		}
		// Reporting starts enabled here, while AlarmUpdater treats a missing enable_report
		// preference as disabled.
		enableReport = true;
		gpsMode = 1;
		// 600000 ms is ten minutes, unlike the 7200000 default that AlarmUpdater reads from
		// preferences when no interval is stored.
		interval = 600000L;
		updateTime = 0L;
		repoUrl = null;
		lastUpdateJar = 0L;
		clearCollectorJar = false;
		locateWifiScanInterval = 0L;
		collectWifiScanDurationTime = 0L;
		collectInertDurationTime = 0L;
		collectInertIntervalTime = 0L;
		collectWifiScanInterval = 0L;
		crashDailyUploadLimit = 0;
		enableMegrezSensorModule = false;
		enableAlogWrite = false;
		enableAlogUpload = false;
		enableSubprocessMegrez = false;
		// Unlike most numeric fields, these three start above zero: maxAppsColl at 500, fsAppsMin
		// at 20 and, below, multiWifiScanTimes at 1.
		maxAppsColl = 500;
		fsAppsMin = 20;
		gpsFixFirtWaitNormal = 0L;
		gpsFixFirstWaitInstant = 0L;
		// alogUploadLimit starts at 50 and crashDailyUploadLimit at 0, and nothing in this class
		// enforces either limit.
		alogUploadLimit = 50;
		multiWifiScanTimes = 1;
		isPermitNaviReportSensor = true;
	}

	public long getUpdateTime() {
		return updateTime;
	}

	/**
	 * Like every long setter, this one keeps the old value when a patch takes the call.
	 */
	public void setUpdateTime(long updateTime) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(updateTime)}, this, changeQuickRedirect, false, "c5bd11ba4ababf68c3f36e416e487a60", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(updateTime)}, this, changeQuickRedirect, false, "c5bd11ba4ababf68c3f36e416e487a60", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.updateTime = updateTime;
	}

	public String getRepoUrl() {
		return repoUrl;
	}

	/**
	 * Accepts null, which is also the constructor's default.
	 */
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

	public void setInterval(long interval) {
		if (PatchProxy.isSupport(new Object[]{Long.valueOf(interval)}, this, changeQuickRedirect, false, "c30860a8979861743d5f64e26c1950e4", 4611686018427387904L, new Class[]{Long.TYPE}, Void.TYPE)) {
			PatchProxy.accessDispatch(new Object[]{Long.valueOf(interval)}, this, changeQuickRedirect, false, "c30860a8979861743d5f64e26c1950e4", new Class[]{Long.TYPE}, Void.TYPE);
			return;
		}
		this.interval = interval;
	}

	public boolean isEnableAlogWrite() {
		return enableAlogWrite;
	}

	public void setEnableAlogWrite(boolean enableAlogWrite) {
		this.enableAlogWrite = enableAlogWrite;
	}

	/**
	 * The setter name drops the s that the getter and field carry, so code pairing accessors by
	 * name must use setMaxAppColl.
	 */
	public void setMaxAppColl(int maxAppsColl) {
		this.maxAppsColl = maxAppsColl;
	}

	public int getMaxAppsColl() {
		return maxAppsColl;
	}

	public void setFsAppsMin(int fsAppsMin) {
		this.fsAppsMin = fsAppsMin;
	}

	public int getFsAppsMin() {
		return fsAppsMin;
	}

	public void setMultiWifiScanTimes(int multiWifiScanTimes) {
		this.multiWifiScanTimes = multiWifiScanTimes;
	}

	public int getMultiWifiScanTimes() {
		return multiWifiScanTimes;
	}

	public boolean isEnableAlogUpload() {
		return enableAlogUpload;
	}

	/**
	 * Plain assignment with no patch check, and the field starts false from the constructor.
	 */
	public void setEnableAlogUpload(boolean enableAlogUpload) {
		this.enableAlogUpload = enableAlogUpload;
	}
}
