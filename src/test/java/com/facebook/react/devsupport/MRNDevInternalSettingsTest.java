/*
 * Creates MRNDevInternalSettings on the app with a listener that counts change notifications, then
 * checks which writes reach that listener. Turning JS dev mode off notifies once. After
 * onReactInstanceDestroyed the listener no longer hears anything, even a real change.
 */
package com.facebook.react.devsupport;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.facebook.react.common.ReactCIPStorageCenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.concurrent.atomic.AtomicInteger;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNDevInternalSettingsTest {

    @Test
    public void devModeStoredInTheRNStorageNotifiesUntilTheInstanceIsDestroyed() {
        Application app = RuntimeEnvironment.getApplication();
        AtomicInteger changes = new AtomicInteger();
        // The method reference is the change listener, and each notification increments the
        // counter.
        MRNDevInternalSettings settings = new MRNDevInternalSettings(app, changes::incrementAndGet);

        settings.setJSDevModeEnabled(false);
        assertFalse(settings.isJSDevModeEnabled());
        assertEquals(1, changes.get());
        // Other keys of the channel, and an unchanged HMR switch, do not notify.
        ReactCIPStorageCenter.getRNCIPStorageCenter(app).setBoolean("animations_debug", true);
        settings.setHotModuleReplacementEnabled(false);
        assertEquals(1, changes.get());

        // After this, flipping dev mode back on leaves the count at 1.
        settings.onReactInstanceDestroyed();
        settings.setJSDevModeEnabled(true);
        assertEquals(1, changes.get());
    }
}
