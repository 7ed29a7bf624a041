/*
 * Reports location delivery outcomes through SnifferProxy. Each valid delivered location is logged
 * as a normal event. A failure sends one fail event that combines a device fingerprint with the
 * error text gathered since the last report. Error text builds up in a shared static buffer
 * through appendError, and reportFailure sends and clears it at most once per 24 hours, using a
 * timestamp kept in the config preferences. A NoClassDefFoundError from the sniffer library turns
 * off appendError, logDeliveredLocation and reportFailure for the rest of the process.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;

import com.meituan.android.common.sniffer.SnifferProxy;
import com.meituan.mars.android.libmain.MtLocation;
import com.meituan.mars.android.libmain.MtLocationManager;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.mars.android.libmain.utils.LocationUtils;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SnifferReporter2 {
	public static ChangeQuickRedirect changeQuickRedirect;
	/**
	 * Every access to this buffer goes through a static synchronized method.
	 */
	private static StringBuilder errorBuffer = new StringBuilder();
	/**
	 * Set to false once SnifferProxy throws NoClassDefFoundError, and nothing sets it back.
	 */
	private static boolean enabled = true;

	public static synchronized void appendError(String error) {
		if (PatchProxy.isSupport(new Object[]{error}, null,
				changeQuickRedirect, true,
				"5004b23231d2d3903536fcd1438ed7c7", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{error}, null,
					changeQuickRedirect, true,
					"5004b23231d2d3903536fcd1438ed7c7");
			return;
		}
		if (!enabled)
			return;

		if (TextUtils.isEmpty(error))
			return;

		if (error.length() > 2000)
			return;

		// The size cap is checked before appending, so the buffer can go past 10000: at 9990
		// chars, a 2000-char error plus the 7-char prefix brings it to 11997.
		if (errorBuffer.length() > 10000)
			return;

		errorBuffer.append(" error:" + error);
	}

	public static void logDeliveredLocation(MtLocation loc) {
		if (PatchProxy.isSupport(new Object[]{loc}, null,
				changeQuickRedirect, true,
				"b9b6b157388210cc15e6a400d5f52a86", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{loc}, null,
					changeQuickRedirect, true,
					"b9b6b157388210cc15e6a400d5f52a86");
			return;
		}
		if (!enabled)
			return;

		if (!LocationUtils.isValidLocation(loc))
			return;

		StringBuilder sb = new StringBuilder();
		try {
			// The message takes the form success;provider;from;lat,lon; where the from field is
			// left out when there are no extras, and a missing from key appends the text null.
			sb.append("success;");
			sb.append(loc.getProvider()).append(";");

			Bundle bundle = loc.getExtras();
			if (bundle != null) {
				sb.append(bundle.getString("from")).append(";");
			}

			sb.append(loc.getLatitude()).append(",");
			sb.append(loc.getLongitude()).append(";");

			SnifferProxy
					.getSniffer()
					.normal(
							"new_locate_sdk",
							"locate_deliver",
							sb.toString());
		} catch (Throwable t) {
			// A missing sniffer class turns reporting off; any other error is only logged.
			if (t instanceof NoClassDefFoundError)
				enabled = false;
			else
				LogUtils.log(t);
		}
	}

	public static void reportFailure(Context context) {
		if (PatchProxy.isSupport(new Object[]{context}, null,
				changeQuickRedirect, true,
				"eb627870cb1b55e2c11814fa3f833d46", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{context}, null,
					changeQuickRedirect, true,
					"eb627870cb1b55e2c11814fa3f833d46");
			return;
		}
		if (!enabled)
			return;

		try {
			// Outside the daily window the method returns before building anything, and buffered
			// errors keep piling up.
			if (!isReportDue())
				return;

			StringBuilder sb = new StringBuilder();
			String fingerprint = LocationUtils.getKeyInfoFingerprint(context);
			sb.append(fingerprint);
			sb.append(getErrors());

			SnifferProxy.getSniffer().smell("new_locate_sdk",
					"locate_deliver", "fail",
					"location is null", sb.toString());

			// The timestamp and buffer reset run only after smell returns, so if sending throws,
			// the errors are kept and the next call tries again.
			updateReportTime();
			clearErrors();
		} catch (Throwable t) {
			if (t instanceof NoClassDefFoundError)
				enabled = false;
			else
				LogUtils.log(t);
		}
	}

	private static synchronized void clearErrors() {
		if (PatchProxy.isSupport(new Object[0], null,
				changeQuickRedirect, true,
				"40f0c312276fe178e5c612450b42ae04", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null,
					changeQuickRedirect, true,
					"40f0c312276fe178e5c612450b42ae04");
			return;
		}
		errorBuffer.setLength(0);
		// trimToSize also frees the capacity the buffer had grown to.
		errorBuffer.trimToSize();
	}

	public synchronized static String getErrors() {
		if (PatchProxy.isSupport(new Object[0], null,
				changeQuickRedirect, true,
				"0705dfee59b8b14a5fafc5e4bde61102", 4611686018427387904L)) {
			return (String) PatchProxy.accessDispatch(new Object[0], null,
					changeQuickRedirect, true,
					"0705dfee59b8b14a5fafc5e4bde61102");
		}
		return errorBuffer != null ? errorBuffer.toString() : "";
	}

	private static void updateReportTime() {
		if (PatchProxy.isSupport(new Object[0], null,
				changeQuickRedirect, true,
				"7dadedd416880e6d20f454baa9cd7ed8", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], null,
					changeQuickRedirect, true,
					"7dadedd416880e6d20f454baa9cd7ed8");
			return;
		}
		MtLocationManager.getInstance();
		ConfigStore.getPreferences(MtLocationManager.getService().getContext())
				.edit()
				.putLong("last_sniffer_report_time",
						System.currentTimeMillis()).apply();
	}

	private static boolean isReportDue() {
		if (PatchProxy.isSupport(new Object[0], null,
				changeQuickRedirect, true,
				"f59764c1ffac66ddd45d69ec62f4b738", 4611686018427387904L)) {
			return (Boolean) PatchProxy.accessDispatch(new Object[0],
					null, changeQuickRedirect, true,
					"f59764c1ffac66ddd45d69ec62f4b738");
		}
		MtLocationManager.getInstance();
		// With no stored time the default 0 makes the first check due; the comparison is strict,
		// so exactly 86400000 ms after the last report is not yet due.
		long last = ConfigStore.getPreferences(MtLocationManager.getService().getContext())
				.getLong("last_sniffer_report_time", 0L);
		// report at most once a day
		return System.currentTimeMillis() - last > 86400000L;
	}
}
