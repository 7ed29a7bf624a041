/*
 * Checks that SystemLocator registers one location listener and one sensor listener when built,
 * and that onDestroy removes both. Robolectric shadows of LocationManager and SensorManager count
 * the listeners.
 */
package com.meituan.mars.android.libmain.locator;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.location.LocationManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowSensor;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SystemLocatorTest {

    /** A destroyed locator leaves no location listener and no sensor listener behind. */
    @Test
    public void destroyReleasesThePassiveListenerAndTheSensors() {
        Application context = RuntimeEnvironment.getApplication();
        // The permission is granted before construction because the listener counts are checked as
        // soon as the constructor returns.
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        SensorManager sensorManager = (SensorManager) context.getSystemService(Context.SENSOR_SERVICE);
        // A pressure sensor is added to the shadow so there is a sensor to listen to. The expected
        // count of one sensor listener depends on it.
        shadowOf(sensorManager).addSensor(ShadowSensor.newInstance(Sensor.TYPE_PRESSURE));

        SystemLocator locator = new SystemLocator(context, null, "");
        assertEquals(1, shadowOf(locationManager).getLocationUpdateListeners().size());
        assertEquals(1, shadowOf(sensorManager).getListeners().size());

        // Both shadow lists must be empty afterwards, so each registration made by the constructor
        // needs its own removal here.
        locator.onDestroy();
        assertTrue(shadowOf(locationManager).getLocationUpdateListeners().isEmpty());
        assertTrue(shadowOf(sensorManager).getListeners().isEmpty());
    }
}
