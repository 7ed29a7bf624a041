/*
 * Drives the activity's requested orientation from the device's orientation sensor. The sensor
 * runs only while auto-rotate is on, the page is resumed and the device can report orientation.
 * Lifecycle callbacks and setAutoRotate both re-check these conditions through updateSensor.
 * Requests are deduplicated, so the activity hears only about real changes.
 */
package com.drarevel.android.video;

import android.app.Activity;
import android.content.pm.ActivityInfo;
import android.view.OrientationEventListener;

/**
 * Sets the activity's orientation for the player. With auto-rotate on, turning the device while the
 * page is resumed asks for the matching landscape or portrait orientation.
 */
class OrientationController implements LifecycleFragment.LifecycleListener {

    private final Activity activity;
    private final OrientationEventListener sensorListener;
    private boolean autoRotate;
    private boolean resumed;
    /**
     * Starts as UNSPECIFIED, so the first concrete request always reaches the activity.
     */
    private int requestedOrientation = ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED;

    OrientationController(Activity activity, boolean autoRotate) {
        this.activity = activity;
        this.autoRotate = autoRotate;
        this.sensorListener = new OrientationEventListener(activity) {
            @Override
            public void onOrientationChanged(int degrees) {
                if (degrees == ORIENTATION_UNKNOWN) {
                    return;
                }
                // Near 90 or 270 degrees is landscape, near 0 or 180 portrait; in between is kept.
                int tilt = degrees % 180;
                // For example, 100 degrees gives a tilt of 100 and lies below 180, so reverse
                // landscape; 270 gives a tilt of 90, so landscape; 10 and 170 both mean portrait;
                // 45 and 135 fall in the gaps and change nothing.
                if (tilt > 60 && tilt < 120) {
                    requestOrientation(degrees < 180
                            ? ActivityInfo.SCREEN_ORIENTATION_REVERSE_LANDSCAPE
                            : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
                } else if (tilt < 30 || tilt > 150) {
                    requestOrientation(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT);
                }
            }
        };
    }

    void setAutoRotate(boolean autoRotate) {
        this.autoRotate = autoRotate;
        // Takes effect at once, enabling or disabling the sensor according to the current resume
        // state.
        updateSensor();
    }

    /** Asks the activity for the given ActivityInfo orientation, once per change. */
    void requestOrientation(int orientation) {
        // Compares only with the last value requested here, not with the activity's actual
        // orientation.
        if (requestedOrientation != orientation) {
            requestedOrientation = orientation;
            activity.setRequestedOrientation(orientation);
        }
    }

    @Override
    public void onLifecycleChanged(LifecycleFragment.LifecycleState2 state) {
        if (state == LifecycleFragment.LifecycleState2.ON_RESUME) {
            resumed = true;
        } else if (state == LifecycleFragment.LifecycleState2.ON_PAUSE
                || state == LifecycleFragment.LifecycleState2.ON_DESTROY) {
            resumed = false;
        }
        // Other lifecycle states leave resumed as it was but still re-check the sensor.
        updateSensor();
    }

    private void updateSensor() {
        // All three conditions must hold; otherwise disable runs, which is harmless for a listener
        // that was never enabled.
        if (autoRotate && resumed && sensorListener.canDetectOrientation()) {
            sensorListener.enable();
        } else {
            sensorListener.disable();
        }
    }
}
