/*
 * Provides dead-reckoned positions: start seeds MegrezManager with a fix and a signed heading,
 * then a Handler polls it every 5 seconds and turns each InertialLocation into an Android Location
 * for the registered callback. A callback must be set before start succeeds, because each poll
 * calls it without a null check. stop clears the started flag, removes pending polls and
 * unregisters the error listener. An error of type 1, whether flagged on a polled result or
 * reported by ErrorProvider, asks the reporter to stop inertial tracking.
 */
package com.meituan.mars.android.collector.locator.megrez;

import android.annotation.SuppressLint;
import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.os.PowerManager;
import android.os.SystemClock;

import com.meituan.android.common.locate.megrez.library.model.InertialLocation;
import com.meituan.android.common.locate.megrez.library.sensor.ErrorProvider;
import com.meituan.mars.android.collector.locator.InertialLocator;
import com.meituan.mars.android.collector.locator.LocationProvider;
import com.meituan.mars.android.libmain.megrez.MegrezManager;
import com.meituan.mars.android.libmain.utils.LogUtils;

public class MegrezInertialLocator implements LocationProvider {

  private InertialLocator reporter;
  private PowerManager powerManager;

  /**
   * Wall-clock time of the seed fix and the elapsed-realtime at start; together they give each
   * result's timestamp.
   */
  private long startTime = 0;
  private long startElapsedTime = 0;
  /**
   * Reset to 0 by start and not changed elsewhere in this class.
   */
  private int stepCount;
  private boolean started = false;
  private InertialCallback callback;

  public MegrezInertialLocator(Context context, InertialLocator reporter) {
    powerManager = (PowerManager) context.getSystemService(Context.POWER_SERVICE);
    this.reporter = reporter;
  }

  public void retrieveAndSendLocation() {
    LogUtils.d("MegrezInertialNav retriveAndSendLocation");
    InertialLocation resultLocation = MegrezManager.getCurrentLocation();
    if (resultLocation == null) {
      LogUtils.d("MegrezInertialNav retriveAndSendLocation GET null location");
      return;
    }
    if (resultLocation.isExceptionHappend()) {
      LogUtils.d("MegrezInertialNav detected exception happend,now stop");
      // Only reason 1 stops tracking; other exception reasons just drop this poll.
      if (resultLocation.getExceptionReason() == 1) {
        reporter.stopInertial("InvalidTimestamp");
      }
      return;
    }
    Location location = buildResultLocation(resultLocation);
    LogUtils.d("MegrezInertialNav retriveAndSendLocation get location:" + resultLocation.getLatitude() + "," + resultLocation.getLongtitude());
    callback.onLocation(location);
  }

  public Location buildResultLocation(InertialLocation resultLocation) {
    Location location = new Location("inert");
    location.setLatitude(resultLocation.getLatitude());
    location.setLongitude(resultLocation.getLongtitude());
    if (MegrezManager.getAltitude() == 0) {
      // 没有海拔时候
      location.setAltitude(-1000);
    }
    LogUtils.d("MegrezInertialNav buildResultLocation:" + resultLocation.getLatitude() + "," + resultLocation.getLongtitude() + "alt:" + location.getAltitude());
    Bundle bundle = new Bundle();
    // Any Throwable while filling extras is logged, and the location is still returned, possibly
    // without extras.
    try {
      // Example: seed fix time 1,000,000 ms, start at elapsed 50,000, this poll at elapsed 65,000,
      // giving time 1,015,000.
      bundle.putLong("time", startTime + SystemClock.elapsedRealtime() - startElapsedTime);
      bundle.putInt("step_count", stepCount);
      bundle.putFloatArray("magVector", new float[]{0, 0, 0});
      bundle.putInt("magAccuracy", 0);
      bundle.putBoolean("isScreenOn", powerManager.isScreenOn());
      bundle.putInt("phonePose", 100);
      location.setExtras(bundle);
    } catch (Throwable t) {
      LogUtils.log(t);
    }
    return location;
  }

  @SuppressLint("HandlerLeak")
  public Handler handler = new Handler() {
    @Override
    public void handleMessage(Message msg) {
      if (msg.what == 1) {
        // The next poll is queued before retrieving so the loop continues while started; a message
        // handled after stop retrieves once without re-posting.
        if (started) {
          sendEmptyMessageDelayed(1, 5000L);
        }
        retrieveAndSendLocation();
      }
    }
  };

  @Override
  public boolean start(Location location) {
    // A second start while running returns false and does not reseed the engine.
    if (started) {
      return false;
    }
    started = true;
    LogUtils.d("MegrezInertialNav start");
    startTime = location.getTime();
    startElapsedTime = SystemClock.elapsedRealtime();
    stepCount = 0;
    double heading = 0;
    if (location.hasBearing()) {
      heading = location.getBearing();
      // Bearings above 180 become signed angles, e.g. 270 becomes -90.
      if (heading > 180) {
        heading = heading - 360;
      }
    } else {
      LogUtils.d("MegrezInertialNav error happen :heading has not set");
    }
    boolean success = MegrezManager.start(location, heading, 1);
    // The listener is added and started stays true even when the engine fails to start, so stop is
    // still needed to undo both.
    ErrorProvider.addListener(errorListener);

    if (!success) {
      LogUtils.d("MegrezInertialNav start failed exception," + success);
    } else {
      handler.sendEmptyMessage(1);
    }
    return success;
  }

  private ErrorProvider.ErrorHappenListener errorListener = new ErrorProvider.ErrorHappenListener() {
    @Override
    public void onNewErrorHappended(int flag) {
      if (flag == 1) {
        reporter.stopInertial("InvalidTimestamp");
      }
    }
  };

  @Override
  public void setCallback(final InertialCallback paramCallback) {
    this.callback = paramCallback;
  }

  @Override
  public boolean isSupported() {
    return true;
  }

  @Override
  public void stop(String reason) {
    // Repeated stop calls are no-ops until the next start.
    if (!started) {
      return;
    }
    started = false;
    LogUtils.d("MegrezInertialNav stop：" + MegrezManager.stop(reason));
    handler.removeMessages(1);
    ErrorProvider.removeListener(errorListener);
  }

}
