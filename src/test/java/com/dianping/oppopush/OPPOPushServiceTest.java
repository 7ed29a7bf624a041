/*
 * push wraps a JSON string in a DataMessage and passes it to processMessage on a push service that
 * Robolectric sets up. The first test pushes one message twice plus an expired one, expects a
 * single notification, and follows its content intent into HWPushDetailActivity. The second sends
 * a pass-through message and expects a broadcast and no notification. The third calls
 * PushClient.init, then opens HWPushDetailActivity with a detail that has no url and expects the
 * default page link.
 */
package com.dianping.oppopush;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.dianping.base.push.pushservice.HWPushDetailActivity;
import com.dianping.base.push.pushservice.PushClient;
import com.dianping.base.push.pushservice.dp.impl3v8.PassThroughMessageSender;
import com.heytap.msp.push.mode.DataMessage;
import com.meituan.tripBizApp.push.PushServiceConfig;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.util.List;

/**
 * A vendor push message: shown once as a notification whose tap opens its link in the app; a
 * repeat or an expired message is dropped; a pass-through message goes to the app's receivers.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class OPPOPushServiceTest {

    /**
     * This field is read when JUnit creates the test instance, which happens once per test.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    private void push(String json) {
        DataMessage message = new DataMessage();
        message.setContent(json);
        // A new service is set up for every message, so the repeat check in the first test must
        // keep its state beyond one service instance.
        Robolectric.setupService(OPPOPushService.class).processMessage(app, message);
    }

    @Test
    public void showsANewMessageOnceAndItsTapOpensTheLink() {
        String message = "{\"pushmsgid\":\"m1\",\"title\":\"Order\",\"content\":\"New order\",\"url\":\"imapp://www.host.example/web\"}";
        push(message);
        // The same pushmsgid m1 comes again and is dropped as a repeat.
        push(message);
        // A new id with expired set to 1 is dropped too.
        push("{\"pushmsgid\":\"m2\",\"expired\":1,\"content\":\"old\"}");

        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        List<Notification> shown = shadowOf(manager).getAllNotifications();
        assertEquals(1, shown.size());

        // The content intent is a PendingIntent, and the shadow returns the Intent it wraps.
        Intent click = shadowOf(shown.get(0).contentIntent).getSavedIntent();
        assertEquals(HWPushDetailActivity.class.getName(), click.getComponent().getClassName());
        // Only create runs, so the page starts the link and finishes within onCreate.
        HWPushDetailActivity page = Robolectric.buildActivity(HWPushDetailActivity.class, click).create().get();
        Intent opened = shadowOf(page).getNextStartedActivity();
        assertEquals("imapp://www.host.example/web", opened.getDataString());
        assertTrue(opened.getBooleanExtra("fromPushMsg", false));
        assertTrue(page.isFinishing());
    }

    @Test
    public void passThroughMessageGoesToTheAppsReceivers() {
        // passthrough set to 1 sends the message out as a broadcast instead of a notification.
        push("{\"pushmsgid\":\"p1\",\"passthrough\":1,\"content\":\"hi\",\"extra\":{\"type\":\"im-message\"}}");

        Intent sent = shadowOf(app).getBroadcastIntents().get(0);
        assertEquals(PassThroughMessageSender.ACTION, sent.getAction());
        // The forwarded JSON has a pushchannel member of 8, which the pushed JSON did not carry.
        assertTrue(sent.getStringExtra("message").contains("\"pushchannel\":8"));
        assertEquals(0, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }

    /** A vendor push whose detail has no link opens the app's default page. */
    @Test
    public void vendorPushWithoutALinkOpensTheDefaultPage() {
        PushClient.init(app, new PushServiceConfig(app));
        // The click intent is built by hand, with the push action and a detail JSON that holds
        // only a pushmsgid.
        Intent click = new Intent("dpmtpush.action.oppopush").putExtra("detail", "{\"pushmsgid\":\"m3\"}");

        HWPushDetailActivity page = Robolectric.buildActivity(HWPushDetailActivity.class, click).create().get();

        // With no url in the detail, the page starts the default homepage link.
        assertEquals("imeituan://www.tripbiz.com/homepage", shadowOf(page).getNextStartedActivity().getDataString());
    }
}
