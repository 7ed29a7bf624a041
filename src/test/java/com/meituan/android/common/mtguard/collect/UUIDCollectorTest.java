/*
 * Runs MTGuardInit's init on the app, then reads the UUID that UUIDCollector holds and compares it
 * with what d.a().b(context) returns for the same context.
 */
package com.meituan.android.common.mtguard.collect;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import android.app.Application;

import com.meituan.tripBizApp.initsdk.MTGuardInit;
import com.meituan.uuid.d;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

/**
 * The guard's UUID collector, started by the guard's init, holds the device's UUID once
 * the UUID store has made it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class UUIDCollectorTest {

    @Test
    public void startedCollectorHoldsTheDeviceUuid() {
        Application context = RuntimeEnvironment.getApplication();
        // Init must run first; the collector read below is expected to hold a value only after it.
        new MTGuardInit(context).init();
        String uuid = UUIDCollector.getInstance(context).getUUID();
        // The non-empty check comes first, so two empty ids cannot pass the equality below.
        assertFalse(uuid.isEmpty());
        assertEquals(d.a().b(context), uuid);
    }
}
