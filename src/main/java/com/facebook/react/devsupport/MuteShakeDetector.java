/*
 * Shake detector whose start and stop do nothing, so shakes never reach the null listener passed
 * to the base class.
 */
package com.facebook.react.devsupport;

import android.hardware.SensorManager;

import com.facebook.react.common.ShakeDetector;

public class MuteShakeDetector extends ShakeDetector {

  public MuteShakeDetector() {
    super(null);
  }

  @Override
  public void start(SensorManager sensorManager) {
    // no-op
  }

  @Override
  public void stop() {
    // no-op
  }
}
