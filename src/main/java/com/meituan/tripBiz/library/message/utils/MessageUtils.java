package com.meituan.tripBiz.library.message.utils;

import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.sankuai.xm.im.message.bean.TextMessage;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Helpers of the chat list: the line that sums up a chat's latest message, the time shown beside
 * it, and the contact card type of the chat's id.
 */
public class MessageUtils {

    /** Card types of the IM contact lookup. */
    public static final int INFO_TYPE_USER = 1;
    public static final int INFO_TYPE_GROUP = 2;
    public static final int INFO_TYPE_PUB = 3;

    /**
     * The latest message as one line: a text message's text, otherwise its kind in brackets.
     * No caller asks for the draft form (draft true), so it reads like any other line.
     */
    public static String dealMsg(TripBizUIChatInfo info, boolean draft) {
        if (info == null || info.body == null) {
            return "";
        }
        if (info.body instanceof TextMessage) {
            String text = ((TextMessage) info.body).getText();
            return text == null ? "" : text;
        }
        switch (info.body.getMsgType()) {
            case 3:
                return "[图片]";
            case 7:
                return "[语音]";
            case 5:
            case 8:
                return "[视频]";
            case 9:
                return "[位置]";
            case 2:
            case 13:
                return "[卡片]";
            default:
                return "[消息]";
        }
    }

    /** "HH:mm" today, "昨天" yesterday, "MM-dd" earlier this year, else "yyyy-MM-dd"; "" without a time. */
    public static String getDateFormatForChatList(long stamp) {
        if (stamp <= 0) {
            return "";
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTimeInMillis(stamp);
        Calendar yesterday = (Calendar) now.clone();
        yesterday.add(Calendar.DAY_OF_YEAR, -1);
        String pattern;
        if (sameDay(then, now)) {
            pattern = "HH:mm";
        } else if (sameDay(then, yesterday)) {
            return "昨天";
        } else if (then.get(Calendar.YEAR) == now.get(Calendar.YEAR)) {
            pattern = "MM-dd";
        } else {
            pattern = "yyyy-MM-dd";
        }
        return new SimpleDateFormat(pattern, Locale.CHINA).format(new Date(stamp));
    }

    /** The card type for a chat's id format; an unknown format is looked up as a user. */
    public static int parseInfoType(int idFormat) {
        switch (idFormat) {
            case INFO_TYPE_GROUP:
            case INFO_TYPE_PUB:
                return idFormat;
            default:
                return INFO_TYPE_USER;
        }
    }

    private static boolean sameDay(Calendar a, Calendar b) {
        return a.get(Calendar.YEAR) == b.get(Calendar.YEAR) && a.get(Calendar.DAY_OF_YEAR) == b.get(Calendar.DAY_OF_YEAR);
    }
}
