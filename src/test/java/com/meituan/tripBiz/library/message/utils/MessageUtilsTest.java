package com.meituan.tripBiz.library.message.utils;

import static org.junit.Assert.assertEquals;

import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.sankuai.xm.im.message.bean.BaseMessage2;

import org.junit.Test;

import java.util.Calendar;

public class MessageUtilsTest {

    /** The chat list's time: yesterday by name, an earlier year in full, no time as nothing. */
    @Test
    public void listTimeNamesYesterdayAndSpellsOutEarlierYears() {
        Calendar yesterday = Calendar.getInstance();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        assertEquals("昨天", MessageUtils.getDateFormatForChatList(yesterday.getTimeInMillis()));

        Calendar old = Calendar.getInstance();
        old.set(2019, Calendar.MARCH, 5);
        assertEquals("2019-03-05", MessageUtils.getDateFormatForChatList(old.getTimeInMillis()));
        assertEquals("", MessageUtils.getDateFormatForChatList(0));
    }

    /** A picture message reads as its kind; a chat without a message reads as nothing. */
    @Test
    public void summaryNamesTheKindOfANonTextMessage() {
        TripBizUIChatInfo info = new TripBizUIChatInfo();
        assertEquals("", MessageUtils.dealMsg(info, false));
        info.body = new BaseMessage2();
        info.body.setMsgType(3);
        assertEquals("[图片]", MessageUtils.dealMsg(info, false));
    }
}
