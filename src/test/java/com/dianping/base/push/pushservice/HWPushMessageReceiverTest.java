/*
 * Checks that the receiver stores its token and reads it back, and that a repeated message id is
 * shown only once.
 */
package com.dianping.base.push.pushservice;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;

import java.nio.charset.StandardCharsets;

/**
 * The Huawei channel: its token is kept through the push preferences provider, and its message is
 * shown like any other push.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class HWPushMessageReceiverTest {

    @Test
    public void keepsTheTokenAndShowsTheMessage() {
        Application app = RuntimeEnvironment.getApplication();
        HWPushMessageReceiver receiver = new HWPushMessageReceiver();
        // Before onToken is called, the token reads as the empty string.
        assertEquals("", receiver.getHWPushToken(app));
        receiver.onToken(app, "hw-token", new Bundle());
        assertEquals("hw-token", receiver.getHWPushToken(app));

        receiver.onPushMsg(app, "{\"pushmsgid\":\"h1\",\"title\":\"Order\",\"content\":\"New order\"}".getBytes(StandardCharsets.UTF_8), new Bundle());
        // This message has the same pushmsgid "h1" with different content, and it must not add a
        // second notification.
        receiver.onPushMsg(app, "{\"pushmsgid\":\"h1\",\"content\":\"again\"}".getBytes(StandardCharsets.UTF_8), new Bundle());
        // The shadow NotificationManager counts the notifications shown, so 1 means the repeat was
        // dropped.
        assertEquals(1, shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).size());
    }
}
