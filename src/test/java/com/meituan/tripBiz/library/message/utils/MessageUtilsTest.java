/*
 * Checks MessageUtils' chat summary and chat-list date text for the empty and picture cases.
 */
package com.meituan.tripBiz.library.message.utils;

import static org.junit.Assert.assertEquals;

import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.sankuai.xm.im.message.bean.ImageMessage2;

import org.junit.Test;

public class MessageUtilsTest {

    /** A picture message reads as its kind; a chat without a message, or without a time, as nothing. */
    @Test
    public void summaryNamesTheKindOfANonTextMessage() {
        TripBizUIChatInfo info = new TripBizUIChatInfo();
        assertEquals("", MessageUtils.dealMsg(info, false));
        info.body = new ImageMessage2();
        // The flag is false in both calls, so only the body differs between the empty and picture
        // summaries.
        assertEquals("[图片]", MessageUtils.dealMsg(info, false));
        assertEquals("", MessageUtils.getDateFormatForChatList(0));
    }
}
