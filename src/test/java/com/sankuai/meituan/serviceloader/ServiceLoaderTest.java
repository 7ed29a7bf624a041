/*
 * Checks that ServiceLoader.init loads its built-in service table: afterwards it reports itself
 * initialised and maps the BaseJsHandler interface name plus a key to a handler class name.
 * Unknown keys and interfaces with no entries give empty lists, and nothing reaches the error
 * callback.
 */
package com.sankuai.meituan.serviceloader;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Application;

import com.dianping.titans.js.jshandler.BaseJsHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class ServiceLoaderTest {
    @Test
    public void initReadsTheBuiltInTableAndUnknownKeysGiveNothing() {
        final List<Throwable> errors = new ArrayList<>();
        // errors::add collects every error init reports; the list must still be empty at the end.
        ServiceLoader.init(RuntimeEnvironment.getApplication(), errors::add);
        assertTrue(ServiceLoader.isInitialized());
        assertEquals("com.meituan.android.mrn.module.jshandler.MRNToastJsHandler",
                ServiceLoader.getServiceMap().get(BaseJsHandler.class.getName()).get("MRN.toast"));

        assertTrue(ServiceLoader.loadServices(BaseJsHandler.class, "no.such.method").isEmpty());
        // A null key for an interface with no entries still gives an empty list, not null.
        assertTrue(ServiceLoader.loadServices(Runnable.class, null).isEmpty());
        assertTrue(errors.isEmpty());
    }
}
