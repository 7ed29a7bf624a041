/*
 * Checks the static listener registry keyed by request path. Registering the same listener twice
 * keeps a single entry, and lookups return listeners in the order they were registered. Removal by
 * listener or by whole path leaves other paths untouched.
 */
package com.meituan.android.mrn.network;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.Arrays;
import java.util.Collections;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MRNRequestListenerManagerTest {

    @Test
    public void listenersOfARequestPathAreKeptOnceAndDroppedOneByOneOrAll() {
        MRNRequestListener first = new MRNRequestListener() { };
        MRNRequestListener second = new MRNRequestListener() { };
        MRNRequestListenerManager.register("/mapi/order", first);
        MRNRequestListenerManager.register("/mapi/order", first);
        MRNRequestListenerManager.register("/mapi/order", second);
        MRNRequestListenerManager.register("/mapi/other", second);

        // The first argument is null here and "" below, and neither changes the lookup, which goes
        // by path.
        assertEquals(Arrays.asList(first, second), MRNRequestListenerManager.getMRNRequestListener(null, "/mapi/order"));
        MRNRequestListenerManager.unRegister("/mapi/order", first);
        assertEquals(Collections.singletonList(second), MRNRequestListenerManager.getMRNRequestListener("", "/mapi/order"));
        MRNRequestListenerManager.unRegisterAll("/mapi/order");
        // After unRegisterAll, the lookup returns an empty list rather than null.
        assertEquals(0, MRNRequestListenerManager.getMRNRequestListener(null, "/mapi/order").size());
        // second is still registered under /mapi/other, because removals apply to one path only.
        assertEquals(1, MRNRequestListenerManager.getMRNRequestListener(null, "/mapi/other").size());
    }
}
