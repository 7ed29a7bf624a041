/*
 * One location set on the master locator has to show up in three places. The location cache must
 * hand back the same object, and AnalyseInfosSingleton's location field must hold it. MainBoard
 * must store its latitude under "lat" and the "gpslat" extra under "lat84".
 */
package com.meituan.android.singleton;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;
import android.location.Location;
import android.os.Bundle;

import com.dianping.mainboard.MainBoard;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** A fix of the app's locator reaches the cache, the analytics infos and the main board. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class LocationCacheSingletonTest {

    @Test
    public void locatorFixIsCachedAndPublished() {
        // The cache singleton is created before the locator gets its fix, because the test expects
        // it to be in place when setLocation runs. The returned instance itself is not needed
        // here.
        LocationCacheSingleton.getInstance();
        Location location = new Location("gps");
        location.setLatitude(39.9);
        location.setLongitude(116.4);
        Bundle extras = new Bundle();
        // The "gpslat" extra (39.8) differs from the latitude (39.9), so the asserts below can
        // tell whether "lat" or "lat84" was read from which source.
        extras.putDouble("gpslat", 39.8);
        location.setExtras(extras);
        MasterLocatorSingleton.getInstance().setLocation(location);

        assertSame(location, LocationCacheSingleton.getInstance().getCachedLocation());
        assertSame(location, AnalyseInfosSingleton.getInstance().location);
        assertEquals(39.9, (Double) MainBoard.getInstance().get("lat"), 0);
        assertEquals(39.8, (Double) MainBoard.getInstance().get("lat84"), 0);
        // No "gpslng" extra is put in the bundle, so "lng84" reads 0.0 rather than the 116.4
        // longitude.
        assertEquals(0.0, (Double) MainBoard.getInstance().get("lng84"), 0);
    }
}
