/*
 * Drives the message context's send path with two link messages. The one whose third field fits
 * must come out with status 3, a message UUID, and an sts equal to the cts of 1000 set before
 * sending. The one whose field is one character too long for a short length must end with status
 * 4. Last, the test checks the code that FieldCheckHandler answers for a bare TextMessage: 10100.
 */
package com.sankuai.xm.im.message;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.app.Application;

import com.sankuai.xm.im.message.bean.LinkMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.handler.FieldCheckHandler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

/** The send task: a checked message is prepared and left sending; a refused one fails. */
@RunWith(RobolectricTestRunner.class)
@Config(application = Application.class)
public class MessageSendTest {

    /**
     * Every test message shares chat id 42 and cts 1000, so the third field is the only thing that
     * differs between the two cases.
     */
    private static LinkMessage link(String field) {
        LinkMessage message = new LinkMessage();
        message.setChatId(42L);
        message.setCts(1000L);
        message.setThirdField(field);
        return message;
    }

    @Test
    public void validMessageKeepsItsTimeAndOversizedFieldFails() {
        MessageContext context = new MessageContext();
        LinkMessage ok = link("title");
        context.send(ok, false);
        assertEquals(3, ok.getMsgStatus());
        assertNotNull(ok.getMsgUuid());
        assertEquals(1000L, ok.getSts());

        // Short.MAX_VALUE + 1 is 32768. A char array of that size starts as NUL characters, each
        // of which is replaced by 'x', so the field is one longer than 32767.
        LinkMessage tooLong = link(new String(new char[Short.MAX_VALUE + 1]).replace('\0', 'x'));
        context.send(tooLong, false);
        assertEquals(4, tooLong.getMsgStatus());

        assertEquals(10100, new FieldCheckHandler(context).validate(new TextMessage()));
    }
}
