/*
 * Keeps a running snapshot of altitude from pressure, orientation, motion, stationary and step
 * readings by registering one listener for whichever of those sensors the device has, with
 * callbacks on the caller's looper. Sensor callbacks overwrite fields of one shared SensorData.
 * getCurrentSensorData starts listening if needed, stamps the GNSS model value, re-arms a timer
 * with a 15000 ms delay whose task stops the provider, and returns a copy. Stopping unregisters
 * the listener and clears the snapshot, so readings are empty again until listening restarts.
 */
package com.meituan.mars.android.libmain.provider;

import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorEvent;
import android.hardware.SensorEventListener;
import android.hardware.SensorManager;
import android.os.Build;
import android.os.Handler;
import android.os.Looper;

import com.meituan.android.common.locate.megrez.library.SensorAPI;
import com.meituan.android.common.locate.megrez.library.gps.algo.GNSSModelApply;
import com.meituan.mars.android.libmain.utils.DelayedTask;
import com.meituan.mars.android.libmain.utils.LogUtils;
import com.meituan.mars.android.libmain.updater.ConfigStore;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class SensorInfoProvider implements SensorEventListener {
	public static ChangeQuickRedirect changeQuickRedirect;
	private Context context;
	private SensorManager sensorManager;
	private Handler handler;
	private ArrayList<Integer> sensorTypes;
	/**
	 * Holds only the sensors that getDefaultSensor actually returned, so this list may be shorter
	 * than sensorTypes.
	 */
	private ArrayList<Sensor> sensors;
	/**
	 * True between a start() that got past its checks and the next stop(); both methods use it to
	 * ignore repeat calls.
	 */
	private boolean registered;

	/**
	 * The one live snapshot that onSensorChanged writes into; callers only ever receive copies of
	 * it.
	 */
	private SensorData data;
	private DelayedTask refreshTimer;

	/**
	 * Each field stays null until its sensor reports, so missing hardware and "no reading yet"
	 * look the same.
	 */
	public static class SensorData implements Cloneable {
		public static ChangeQuickRedirect changeQuickRedirect;
		public Float altitude;
		public float[] orientation;
		public Integer motion;
		public Integer stationary;
		public Integer stepCount;
		public Integer step;
		public Double modelValue;

		@Override
		public Object clone() throws CloneNotSupportedException {
			// Goes through copy, so a failure yields null instead of throwing
			// CloneNotSupportedException.
			return copy();
		}

		public void reset() {
			// Most methods here open with this PatchProxy check: when it reports a redirect, the
			// call is dispatched there and the rest of the body is skipped.
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "6af12c02ed82aa8fe085596b1f226b79", 4611686018427387904L)) {
				PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "6af12c02ed82aa8fe085596b1f226b79");
				return;
			}
			altitude = null;
			orientation = null;
			motion = null;
			stationary = null;
			stepCount = null;
			step = null;
			modelValue = null;
		}

		public JSONObject toJson() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "fba228283b4c91f06bd5cb73f7487592", 4611686018427387904L)) {
				return (JSONObject) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "fba228283b4c91f06bd5cb73f7487592");
			}
			// putOpt skips null values, so keys for readings that never arrived are left out, but
			// orientation is always written, as an empty array when there is no reading. On
			// JSONException the error is logged and null is returned.
			try {
				JSONObject json = new JSONObject();
				json.putOpt("altitude", altitude);
				JSONArray jsonOrientation = new JSONArray();
				if (orientation != null) {
					for (int i = 0; i < orientation.length; ++i) {
						jsonOrientation.put(orientation[i]);
					}
				}
				json.putOpt("orientation", jsonOrientation);
				json.putOpt("ismotion", motion);
				json.putOpt("isstationary", stationary);
				json.putOpt("stepcount", stepCount);
				json.putOpt("isstep", step);
				json.putOpt("modelvalue", modelValue);
				return json;
			} catch (JSONException e) {
				LogUtils.log(this.getClass(), e);
			}
			return null;
		}

		public SensorData copy() {
			if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "78c35db1aa217df51b6f597d8f19077a", 4611686018427387904L)) {
				return (SensorData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "78c35db1aa217df51b6f597d8f19077a");
			}
			try {
				// Shallow copy, so the orientation array is shared with the source;
				// onSensorChanged always swaps in a new array instead of writing into the old one,
				// so a copy's orientation does not change later.
				return (SensorData) super.clone();
			} catch (Throwable e) {
				LogUtils.log(e);
				return null;
			}
		}
	}

	public SensorInfoProvider(Context context, Looper looper) {
		if (PatchProxy.isSupport(new Object[]{context, looper}, this, changeQuickRedirect, false, "d429e53edaaee0b27e805715d30b0f75", 6917529027641081856L)) {
			PatchProxy.accessDispatch(new Object[]{context, looper}, this, changeQuickRedirect, false, "d429e53edaaee0b27e805715d30b0f75");
			return;
		}
		// Collections and the snapshot are created before the SensorManager check, so an instance
		// built without a sensor service still has empty lists and non-null data.
		sensorTypes = new ArrayList<>();
		sensors = new ArrayList<>();
		data = new SensorData();
		registered = false;
		refreshTimer = new DelayedTask()
				.setDelayMillis(15000L)
				.setTask(new Runnable() {
					public static ChangeQuickRedirect changeQuickRedirect;

					@Override
					public void run() {
						if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "7026b4e378e2e9e74e9cfba4e5aaf3c1", 4611686018427387904L)) {
							PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "7026b4e378e2e9e74e9cfba4e5aaf3c1");
							return;
						}
						// stop() also resets the snapshot; the timer is then stopped as well.
						stop();
						refreshTimer.stop();
					}
				});

		this.context = context;
		handler = new Handler(looper);
		// With no sensor service no types are collected, sensors stays empty, and start() returns
		// false.
		if (null == (sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE))) {
			return;
		}

		sensorTypes.add(Sensor.TYPE_PRESSURE);
		sensorTypes.add(Sensor.TYPE_ORIENTATION);
		// Motion and stationary detectors need API 24 (N), and the step counter and detector need
		// API 19 (KitKat), so older devices never query them.
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sensorTypes.add(Sensor.TYPE_MOTION_DETECT);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
			sensorTypes.add(Sensor.TYPE_STATIONARY_DETECT);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sensorTypes.add(Sensor.TYPE_STEP_COUNTER);
		}
		if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
			sensorTypes.add(Sensor.TYPE_STEP_DETECTOR);
		}

		for (Integer sensorType : sensorTypes) {
			Sensor sensor = sensorManager.getDefaultSensor(sensorType);
			// A type the device lacks returns null and is skipped, so the list may end up empty.
			if (null == sensor) {
				continue;
			}
			sensors.add(sensor);
		}
	}

	private boolean isPermitted() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "86bdf266f284ee286cfe6865a648b08f", 4611686018427387904L)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "86bdf266f284ee286cfe6865a648b08f");
		}
		// Listening is allowed unless the stored flag is explicitly false; a missing key counts as
		// permitted.
		return ConfigStore.getPreferences(context).getBoolean("is_permit_navi_report_sensor", true);
	}

	public boolean start() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d8202e84474d63f000fb3ad9b102a16f", 4611686018427387904L)) {
			return (boolean) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d8202e84474d63f000fb3ad9b102a16f");
		}
		// Returns true only on the call that goes on to register; already started, no service, or
		// not permitted all return false.
		if (registered) {
			return false;
		}

		if (sensorManager == null) {
			return false;
		}

		if (!isPermitted()) {
			return false;
		}

		LogUtils.d("SensorInfoProvider start");

		for (Sensor sensor : sensors) {
			if (null == sensor) {
				continue;
			}
			try {
				// Each sensor is registered on its own with the handler, so callbacks run on the
				// constructor's looper, and one failed registration is logged without stopping the
				// rest.
				sensorManager.registerListener(this, sensor, SensorManager.SENSOR_DELAY_NORMAL, handler);
			} catch (Throwable t) {
				LogUtils.log(t);
			}
		}

		// Set to true even when sensors is empty or every registration threw.
		return registered = true;
	}

	public synchronized void stop() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "864b4306789cbeeea7925dee1195592e", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "864b4306789cbeeea7925dee1195592e");
			return;
		}
		if (!registered) {
			return;
		}

		LogUtils.d("SensorInfoProvider stop");

		if (null != sensorManager) {
			try {
				// One unregisterListener(this) call removes this listener from every sensor it was
				// registered for.
				sensorManager.unregisterListener(this);
			} catch (Throwable t) {
				LogUtils.log(t);
			}
		}

		// The snapshot is cleared after unregistering, so a stopped provider reports all readings
		// as absent.
		data.reset();
		registered = false;
	}

	@Override
	public void onSensorChanged(SensorEvent event) {
		if (PatchProxy.isSupport(new Object[]{event}, this, changeQuickRedirect, false, "136b7ac4718284f84af48180ce64f409", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[]{event}, this, changeQuickRedirect, false, "136b7ac4718284f84af48180ce64f409");
			return;
		}
		// Events without values are ignored, so values[0] below always exists.
		if (null == event || null == event.values || 0 == event.values.length) {
			return;
		}

		switch (event.sensor.getType()) {
			case Sensor.TYPE_ORIENTATION:
				data.orientation = event.values.clone();
				break;
			case Sensor.TYPE_PRESSURE:
				// Pressure in hPa is converted using standard sea-level pressure: 1013.25 hPa
				// gives 0 m, and 900 hPa gives about 990 m.
				data.altitude = SensorManager.getAltitude(SensorManager.PRESSURE_STANDARD_ATMOSPHERE, event.values[0]);
				break;
			case Sensor.TYPE_STEP_COUNTER:
				// The int cast truncates toward zero, so a reading of 1234.0 is stored as 1234.
				data.stepCount = (int) event.values[0];
				break;
			case Sensor.TYPE_STEP_DETECTOR:
				data.step = (int) event.values[0];
				break;
			case Sensor.TYPE_MOTION_DETECT:
				data.motion = (int) event.values[0];
				break;
			case Sensor.TYPE_STATIONARY_DETECT:
				data.stationary = (int) event.values[0];
				break;
			default:
				break;
		}
	}

	@Override
	public void onAccuracyChanged(Sensor sensor, int accuracy) {

	}

	public void refreshModelValue() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "3614fb417a4cc1f9b94b2af13927ebb0", 4611686018427387904L)) {
			PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "3614fb417a4cc1f9b94b2af13927ebb0");
			return;
		}
		GNSSModelApply.GNSSModelValue modelValue = SensorAPI.Debug.getGNSSModelValue();
		// A model value counts only if its time is less than 10000 ms behind
		// System.currentTimeMillis(); one that is 12000 ms old, or a null result, is stored as -1.
		if (modelValue != null && System.currentTimeMillis() - modelValue.time < 10000L) {
			data.modelValue = modelValue.value;
		} else {
			data.modelValue = -1d;
		}
		LogUtils.d("SensorInfoProvider refreshModelValue modelValue:" + (modelValue != null ? String.valueOf(modelValue.value) : "null") + "outputVal:" + data.modelValue);
		data.copy();
	}

	public SensorData getCurrentSensorData() {
		if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "8605759d28a6785c2cc29a5b4afa7c83", 4611686018427387904L)) {
			return (SensorData) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "8605759d28a6785c2cc29a5b4afa7c83");
		}
		LogUtils.d("SensorInfoProvider getCurrentSensorData");
		// Every request makes sure listening is on; right after the first start, the snapshot may
		// hold only the model value, because sensor events arrive later through the handler.
		start();
		refreshModelValue();
		// The timer is stopped and restarted on every request, so its stop task is re-armed with
		// the 15000 ms delay counted from this call.
		refreshTimer.stop();
		refreshTimer.restart();
		// Returns a copy, so later sensor events and reset() do not change what the caller holds.
		return data.copy();
	}

	/**
	 * Hands out the given provider's timer; a null provider throws NullPointerException.
	 */
	public static DelayedTask getRefreshTimer(SensorInfoProvider provider) {
		return provider.refreshTimer;
	}
}
