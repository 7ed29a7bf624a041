/*
 * Lifecycle callbacks that tie accelerometer listening and the network layer's background flag to
 * activities being resumed or paused. On each resume, a pooled background thread registers the
 * given listener for the default accelerometer while the shared cache holds fewer than five
 * samples, and background mode is cleared. On each pause the listener is unregistered and
 * background mode is set. The manager and listener come from the constructor, and only the manager
 * is null-checked.
 */
package com.meituan.tripBiz.library.fingerprint;

import android.app.Activity;
import android.app.Application;
import android.hardware.Sensor;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.AsyncTask;
import android.os.Bundle;

import com.dianping.nvnetwork.NVGlobal;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SensorActivityCallbacks implements Application.ActivityLifecycleCallbacks {
	public static ChangeQuickRedirect changeQuickRedirect;

	/**
	 * A null manager makes both registration and unregistration do nothing.
	 */
	private SensorManager sensorManager;
	private SensorEventListener sensorListener;

	public SensorActivityCallbacks(SensorManager sensorManager, SensorEventListener
			sensorListener) {
		if (PatchProxy.isSupport(new Object[]{sensorManager, sensorListener}, this, changeQuickRedirect, false, "25c5fbb82bd254922f22009bd95d2d04", 6917529027641081856L)) {
			PatchProxy.accessDispatch(new Object[]{sensorManager, sensorListener}, this, changeQuickRedirect, false, "25c5fbb82bd254922f22009bd95d2d04");
			return;
		}
		this.sensorManager = sensorManager;
		this.sensorListener = sensorListener;
	}

	@Override
	public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
		if (PatchProxy.isSupport(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "0cd887bf14d8fff0df028679178f93ec", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{activity, savedInstanceState}, this, changeQuickRedirect, false, "0cd887bf14d8fff0df028679178f93ec");
			return;
		}
	}

	@Override
	public void onActivityStarted(Activity activity) {

	}

	@Override
	public void onActivityResumed(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "dd93c3e9a0a18a2ae6fb3fce00ec59be", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "dd93c3e9a0a18a2ae6fb3fce00ec59be");
			return;
		}
		// Registration runs on AsyncTask's pool rather than on the resuming thread, so
		// onActivityResumed returns before it happens.
		AsyncTask.THREAD_POOL_EXECUTOR.execute(new Runnable() {
			public static ChangeQuickRedirect changeQuickRedirect;

			@Override
			public void run() {
				if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "06d4343c768fb79d44d6e53bc95a7eeb", 4611686018427387904L)) {
					PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "06d4343c768fb79d44d6e53bc95a7eeb");
					return;
				}
				// Collect accelerometer samples only until five are cached.
				if (AccelerometerInfoCache.accelerometerInfos.size() < 5) {
					if (sensorManager != null) {
						sensorManager.registerListener(sensorListener, sensorManager.getDefaultSensor(Sensor.TYPE_ACCELEROMETER),
								SensorManager.SENSOR_DELAY_NORMAL);
					}
				}
			}
		});
		// Set on the calling thread right away, without waiting for the registration task.
		NVGlobal.setBackgroundMode(false);
	}

	@Override
	public void onActivityPaused(Activity activity) {
		if (PatchProxy.isSupport(new Object[]{activity}, this, changeQuickRedirect, false, "5419b6c7511c01410e10d1e31dd9801a", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{activity}, this, changeQuickRedirect, false, "5419b6c7511c01410e10d1e31dd9801a");
			return;
		}
		if (sensorManager != null) {
			// Called without a sensor argument, this removes the listener from every sensor it was
			// registered for.
			sensorManager.unregisterListener(sensorListener);
		}
		// Switching activities pauses one before resuming the next, so the flag briefly becomes
		// true and then goes back to false.
		NVGlobal.setBackgroundMode(true);
	}

	@Override
	public void onActivityStopped(Activity activity) {

	}

	@Override
	public void onActivitySaveInstanceState(Activity activity, Bundle outState) {

	}

	@Override
	public void onActivityDestroyed(Activity activity) {

	}
}
