/*
 * Checks that a custom location saved in storage comes back through restore but stays pending:
 * restore loads the latitude and longitude, yet the location counts as enabled only after
 * confirmLocation is called. Calling confirmLocation with nothing pending leaves it off.
 */
package com.sankuai.meituan.dev.customLocation;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Application;
import android.content.Context;

import com.meituan.android.cipstorage.CIPStorageCenter;
import com.meituan.android.common.locate.MasterLocator;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class CustomLocationManagerTest {

    @Test
    public void aConfirmedLocationIsRestoredAsPendingUntilConfirmedAgain() {
        Context context = RuntimeEnvironment.getApplication();
        CustomLocationManager.confirmLocation(); // nothing pending: stays off
        assertFalse(CustomLocationManager.isCustomLocationEnabled());

        // The store is named after the package name plus a fixed suffix; latitude is written as a
        // double and longitude as a float, and 121.25 is exact in a float, so comparing with delta
        // 0 holds.
        CIPStorageCenter store = CIPStorageCenter.instance(context, context.getPackageName() + "MasterLocatorProxy_config");
        store.setDouble("MasterLocatorProxy_latitude", 31.5);
        store.setFloat("MasterLocatorProxy_longitude", 121.25f);
        // With this stored flag, restore must leave the location pending rather than enabled.
        store.setInteger("MasterLocatorProxy_customlocation", 2);
        CustomLocationManager.restore(context, new MasterLocator());

        assertFalse(CustomLocationManager.isCustomLocationEnabled());
        assertEquals(31.5, CustomLocationManager.getCustomLocation().getLatitude(), 0);
        assertEquals(121.25, CustomLocationManager.getCustomLocation().getLongitude(), 0);
        CustomLocationManager.confirmLocation();
        assertTrue(CustomLocationManager.isCustomLocationEnabled());
    }
}
