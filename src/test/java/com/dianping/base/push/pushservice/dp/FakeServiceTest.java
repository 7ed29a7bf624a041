/*
 * Checks the keep-alive service's start and stop round trip. The static start helper queues a
 * "start" intent, which is fed to a built service so its foreground notification can be checked.
 * The stop helper's queued intent then goes to the same controller, and the service must end by
 * stopping itself.
 */
package com.dianping.base.push.pushservice.dp;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.annotation.Config;

/**
 * The push keep-alive service: started as a foreground service, it shows its notification, and a
 * "stop" request ends it.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class FakeServiceTest {

    @Test
    public void startsInTheForegroundAndStopsOnRequest() {
        Application app = RuntimeEnvironment.getApplication();
        FakeService.startFakeService(app);
        Intent start = shadowOf(app).getNextStartedService();
        assertEquals("start", start.getAction());

        // The queued intent is replayed by hand, because Robolectric records started services
        // without running them. Start ids 1 here and 2 later keep the two commands apart.
        ServiceController<FakeService> controller = Robolectric.buildService(FakeService.class, start).create().startCommand(0, 1);
        assertNotNull(shadowOf(controller.get()).getLastForegroundNotification());

        FakeService.stopFakeService(app);
        // Reusing the controller delivers the stop intent to the same instance that went to the
        // foreground, so isStoppedBySelf reports on that instance.
        controller.withIntent(shadowOf(app).getNextStartedService()).startCommand(0, 2);
        assertEquals(true, shadowOf(controller.get()).isStoppedBySelf());
    }
}
