/*
 * Checks that the debug stores persist through the application context.
 * BundleDebugServerHostManager keeps host info per bundle and picks each bundle's debug server
 * host. BundleDebugInfoStore keeps a lock flag per bundle name and version. A second instance
 * given the same context reads both back.
 */
package com.meituan.android.mrn.debug;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.meituan.android.mrn.common.AppContextGetter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class BundleDebugServerHostManagerTest {

    @Test
    public void bundleHostsAreStoredAndTheGlobalHostWins() {
        Application app = RuntimeEnvironment.getApplication();
        AppContextGetter.setContext(app);
        BundleDebugServerHostManager.BundleServerHostInfo info = new BundleDebugServerHostManager.BundleServerHostInfo();
        info.enabled = true;
        BundleDebugServerHostManager manager = new BundleDebugServerHostManager();
        manager.setBundleServerHostInfo("rn_a", info);
        manager.setContext(app);

        // A fresh manager reads the entry set before the context back from storage.
        BundleDebugServerHostManager reread = new BundleDebugServerHostManager();
        reread.setContext(app);
        assertTrue(reread.getBundleServerHostInfo("rn_a").enabled);
        // An unknown bundle gets an info object with enabled false rather than null.
        assertFalse(reread.getBundleServerHostInfo("rn_b").enabled);
        // Enabled without a host: the default host; an unknown bundle: none.
        assertEquals("127.0.0.1:8081", reread.getDebugServerHost("rn_a"));
        assertNull(reread.getDebugServerHost("rn_b"));
        reread.setDefaultDebugHost("10.0.2.2:8081");
        // setDefaultDebugHost changes the host used for enabled bundles that have no host of their
        // own.
        assertEquals("10.0.2.2:8081", reread.getDebugServerHost("rn_a"));
        reread.setGlobalBundleDebugHostEnabled(true);
        reread.setGlobalBundleDebugHost("192.168.0.2:8081");
        // Once the global host is enabled and set, it is returned even for rn_b, which has no
        // enabled entry.
        assertEquals("192.168.0.2:8081", reread.getDebugServerHost("rn_b"));
    }

    @Test
    public void bundleLockIsKeptPerNameAndVersion() {
        Application app = RuntimeEnvironment.getApplication();
        BundleDebugInfo locked = new BundleDebugInfo();
        locked.setLocked(true);
        BundleDebugInfoStore store = new BundleDebugInfoStore();
        store.setContext(app);
        store.setBundleDebugInfo("rn_a", "1.0.0", locked);

        BundleDebugInfoStore reread = new BundleDebugInfoStore();
        reread.setContext(app);
        assertTrue(reread.getBundleDebugInfo("rn_a", "1.0.0").isLocked());
        // Another version of the same bundle reads back as unlocked.
        assertFalse(reread.getBundleDebugInfo("rn_a", "1.0.1").isLocked());
    }
}
