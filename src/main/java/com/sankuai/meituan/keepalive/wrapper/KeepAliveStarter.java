/*
 * Static entry points that pass every argument unchanged to the keep-alive manager's singleton
 * init and to the polling job scheduler.
 */
package com.sankuai.meituan.keepalive.wrapper;

import android.content.Context;

import com.sankuai.meituan.keepalive.KeepAliveManager;
import com.sankuai.meituan.keepalive.polling.JobManager;

public class KeepAliveStarter {
	public static void startKeepAlive(
			Context context,
			int appId,
			KeepAliveCallback callback,
			Logger2 logger,
			LocationProvider locationProvider,
			SdkProvider sdkProvider,
			PushConfig pushConfig) {
		KeepAliveManager.getInstance().init(context, appId, callback, logger, locationProvider, sdkProvider, pushConfig);
	}

	/**
	 * delayMillis goes straight to JobManager and is not checked here.
	 */
	public static void schedulePolling(Context context, int appId, long delayMillis) {
		JobManager.startScheduleJob(context, appId, delayMillis);
	}
}
