/*
 * Checks that HeadingSetting adds a "heading" extra to a Location that has no extras, once
 * LocationDataStore is initialised.
 */
package com.meituan.mars.android.libmain.provider;

import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.location.Location;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HeadingSettingTest {

    @Test
    public void aLocationWithoutExtrasGetsTheHeading() {
        LocationDataStore.init(RuntimeEnvironment.getApplication());
        // A new Location has no extras bundle, so the assertion's getExtras() works only if
        // addHeadingToLocation creates one.
        Location location = new Location("gps");
        new HeadingSetting().addHeadingToLocation(location);
        assertTrue(location.getExtras().containsKey("heading"));
    }
}
