/*
 * Installs recording senders on both send managers, sends one media and one text message through
 * SenderMessage, and checks the order of events. The recorders and the status callback write into
 * one shared list, so the asserted order shows that each send reports sending before its sender
 * runs and that each type reached its own sender. The managers are singletons, so an @After step
 * puts null back in both sender slots so no other test sees the recorders.
 */
package com.dianping.parrot.parrotlib.common;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import android.app.Application;

import com.dianping.models.ImMessageTipDo;
import com.dianping.parrot.parrotlib.callback.SendStatusCallback;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.parrot.parrotlib.interfaces.Message2;
import com.dianping.parrot.parrotlib.interfaces.MessageSender;

import org.junit.After;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.ArrayList;
import java.util.List;

/**
 * A chat message goes out by its type: media through the sender the app installs on
 * MessageSendManager (its photo uploader), text through FallbackSendManager; each reports
 * "sending" before its sender runs.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageTypeRoutingTest {

    /**
     * JUnit creates a new instance for each test, so this list starts empty every time.
     */
    private final List<String> events = new ArrayList<>();

    /**
     * Runs even when the test fails, so a failed assertion cannot leave the recorders installed.
     */
    @After
    public void restoreDefaultSenders() {
        MessageSendManager.getInstance().setSender(null);
        // The fallback manager's sender is a field written directly, not set through a setter.
        FallbackSendManager.getInstance().sender = null;
    }

    @Test
    public void mediaGoesToTheInstalledSenderAndTextToTheFallback() {
        MessageSendManager.getInstance().setSender(recorder("media"));
        FallbackSendManager.getInstance().sender = recorder("text");

        // The media message's body is a file path; its recorder logs it as media:/photos/a.jpg.
        SenderMessage photo = SenderMessage.build().sender(MessageType.MEDIA).message("/photos/a.jpg");
        photo.sendMessage(callback());
        SenderMessage text = SenderMessage.build().sender(MessageType.TXT).message("hello");
        text.sendMessage(callback());

        assertEquals("[sending, media:/photos/a.jpg, sending, text:hello]", events.toString());
        // TXT's sender is the fallback manager itself, which is why replacing the fallback's inner
        // sender redirected the text message.
        assertSame(FallbackSendManager.getInstance(), MessageType.TXT.getSender());
    }

    /**
     * Each recorder logs its name and the message body and never calls the status callback, so
     * every sending entry comes from the send path itself.
     */
    private MessageSender recorder(final String name) {
        return new MessageSender() {
            @Override
            public void send(Message2 message, SendStatusCallback callback) {
                events.add(name + ":" + message.getMessage());
            }
        };
    }

    /**
     * Only sending records anything; the recorders never trigger the other outcomes, so they are
     * left empty.
     */
    private SendStatusCallback callback() {
        return new SendStatusCallback() {
            @Override
            public void sending() {
                events.add("sending");
            }

            @Override
            public void sendTimeout(String messageId) {
            }

            @Override
            public void noAccess(String errMsg, int itemStyleType) {
            }

            @Override
            public void sendError(String errMsg) {
            }

            @Override
            public void sendIllegality(ImMessageTipDo tip, String userId) {
            }

            @Override
            public void sendComplete(String serverMessageId) {
            }

            @Override
            public void blackBlock(String errMsg) {
            }
        };
    }
}
