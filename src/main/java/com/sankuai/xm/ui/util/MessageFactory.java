/*
 * Builds a JsonMessage by passing the user id, picture URL, local path and description unchanged
 * to MessageUtils.createMessage.
 */
package com.sankuai.xm.ui.util;

import com.sankuai.xm.im.message.bean.JsonMessage;
import com.sankuai.xm.imui.common.util.MessageUtils;

public class MessageFactory {

    public static JsonMessage createMessage(String uid, String pictureUrl, String localPath, String description) {
        return MessageUtils.createMessage(uid, pictureUrl, localPath, description);
    }
}
