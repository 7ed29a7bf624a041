/*
 * Checks that a send callback created with no screen reference still writes the server's answers
 * onto the message itself.
 */
package com.dianping.parrot.kit.mvp;

import static org.junit.Assert.assertEquals;

import android.app.Application;

import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.mvp.translator.TextMessageTranslate;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/**
 * A send's answers that come after the chat screen is gone (its weak reference cleared) only
 * update the message.
 */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class SendCallBackImplTest {

    @Test
    public void answersAfterTheChatScreenIsGoneOnlyUpdateTheMessage() {
        BaseMessage message = TextMessageTranslate.getInstance().translate("hi");
        // With null where the screen reference goes, every answer below has no screen to update
        // and can only touch the message.
        SendCallBackImpl callback = new SendCallBackImpl(message, null, false, false);

        callback.sendComplete("m1");
        // A timeout that arrives after completion does not undo it: the id stays m1 and the status
        // stays SEND_SUCCEED.
        callback.sendTimeout("timeout");

        assertEquals("m1", message.getMessageId());
        assertEquals(BaseMessage.SendStatus.SEND_SUCCEED, message.getSendStatus());
    }
}
