/*
 * Sends a GPS fix through MtLocationManager end to end. The service is built with the application
 * context, a listener is registered for GPS updates on LocateHandler's looper, and Robolectric's
 * LocationManager is made to report a fix until the listener records a successful location. The
 * expected coordinates come from LocationUtils.gps2Mars on the same input, so the test requires
 * that listeners receive converted coordinates rather than raw GPS ones.
 */
package com.meituan.mars.android.libmain;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;

import com.meituan.mars.android.libmain.defination.ILocationChangeListener;
import com.meituan.mars.android.libmain.utils.LocateHandler;
import com.meituan.mars.android.libmain.utils.LocationUtils;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicReference;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MtLocationManagerTest {

    @Test
    public void gpsFixReachesTheListenerInMapCoordinates() throws Exception {
        Application context = RuntimeEnvironment.getApplication();
        shadowOf(context).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        // The service is built before the manager is asked for updates, which are requested
        // through MtLocationManager.getInstance().
        new MtLocationService.Builder().setContext(context).build();
        AtomicReference<MtLocation> received = new AtomicReference<>();
        MtLocationManager.getInstance().requestLocationUpdates(MtLocationService.GPS, 0, 0, new ILocationChangeListener() {
            @Override
            public void onLocationChanged(MtLocation location) {
                // Only locations with status code 0 count, and compareAndSet keeps the first one,
                // so later deliveries cannot change what is asserted.
                if (location != null && location.getStatusCode() == 0) {
                    received.compareAndSet(null, location);
                }
            }

            @Override
            public void onError(MtLocation location) {
            }
        }, null, LocateHandler.getInstance().getLooper());

        LocationManager locationManager = (LocationManager) context.getSystemService(Context.LOCATION_SERVICE);
        // A fix at latitude 39.9, longitude 116.4 with 10 m accuracy, stamped with the current
        // time.
        Location fix = new Location(LocationManager.GPS_PROVIDER);
        fix.setLatitude(39.9);
        fix.setLongitude(116.4);
        fix.setAccuracy(10);
        fix.setTime(System.currentTimeMillis());
        // The fix is sent again each round, and the main looper is drained, for up to 100 rounds
        // of 50 ms. Delivery runs on LocateHandler's looper and may not be ready for the first fix
        // sent.
        for (int i = 0; i < 100 && received.get() == null; i++) {
            Thread.sleep(50);
            shadowOf(locationManager).simulateLocation(fix);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(received.get());
        // gps2Mars takes latitude then longitude, and the received fix must match its output
        // within 1e-6 degrees.
        double[] shifted = LocationUtils.gps2Mars(new double[]{39.9, 116.4});
        assertEquals(shifted[0], received.get().getLatitude(), 1e-6);
        assertEquals(shifted[1], received.get().getLongitude(), 1e-6);
    }
}
