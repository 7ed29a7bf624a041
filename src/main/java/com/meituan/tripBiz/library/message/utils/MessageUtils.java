/*
 * Stateless static helpers for the chat list. dealMsg tests the message body's class in a fixed
 * order: text gives its text, each other known kind gives a bracketed label, and anything else
 * gets a generic label. The time helper keeps missing stamps away from the chat kit's formatter.
 * parseInfoType narrows an id format to one of the three card types.
 */
package com.meituan.tripBiz.library.message.utils;

import com.meituan.tripBiz.library.message.bean.TripBizUIChatInfo;
import com.sankuai.xm.chatkit.util.UiUtils;
import com.sankuai.xm.im.message.bean.AudioMessage;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.CardMessage;
import com.sankuai.xm.im.message.bean.ImageMessage2;
import com.sankuai.xm.im.message.bean.LocationMessage;
import com.sankuai.xm.im.message.bean.TextMessage;
import com.sankuai.xm.im.message.bean.VideoMessage;

/**
 * Helpers of the chat list: the line that sums up a chat's latest message, the time shown beside
 * it, and the contact card type of the chat's id.
 */
public class MessageUtils {

    /** Card types of the IM contact lookup. */
    public static final int INFO_TYPE_USER = 1;
    /**
     * The group and public values double as id formats: parseInfoType returns 2 and 3 unchanged.
     */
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
        BaseMessage2 body = info.body;
        // The first matching instanceof wins. A body that is a subclass of a listed type gets that
        // type's label.
        if (body instanceof TextMessage) {
            String text = ((TextMessage) body).getText();
            return text == null ? "" : text;
        }
        if (body instanceof ImageMessage2) {
            return "[图片]";
        }
        if (body instanceof AudioMessage) {
            return "[语音]";
        }
        if (body instanceof VideoMessage) {
            return "[视频]";
        }
        if (body instanceof LocationMessage) {
            return "[位置]";
        }
        if (body instanceof CardMessage) {
            return "[卡片]";
        }
        return "[消息]";
    }

    /** The chat kit's chat time (UiUtils.formatChatTime); "" without a time. */
    public static String getDateFormatForChatList(long stamp) {
        // Zero or negative means no time. For example, 0 gives "" without calling the formatter.
        return stamp <= 0 ? "" : UiUtils.formatChatTime(stamp);
    }

    /** The card type for a chat's id format; an unknown format is looked up as a user. */
    public static int parseInfoType(int idFormat) {
        // For example, 2 gives 2 and 3 gives 3, while 0, 1 or 7 all give 1.
        switch (idFormat) {
            case INFO_TYPE_GROUP:
            case INFO_TYPE_PUB:
                return idFormat;
            default:
                return INFO_TYPE_USER;
        }
    }
}
