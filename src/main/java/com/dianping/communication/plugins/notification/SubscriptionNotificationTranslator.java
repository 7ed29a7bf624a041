/*
 * Fills notification-tip messages from incoming IM data, while the send-side hooks do nothing. On
 * receive, the plain message text becomes the body. When the send unit's extraData is present, it
 * is parsed as JSON for the clickable range, the link and the referenced message id. The message
 * status then picks the send or receive tip type. One shared instance is created lazily by the
 * holder class.
 */
package com.dianping.communication.plugins.notification;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionNotificationTranslator extends BaseMessageTranslator<SubscriptionNotificationMessage> {

    private static class SubscriptionNotificationTranslatorHolder {
        public static SubscriptionNotificationTranslator translate = new SubscriptionNotificationTranslator();
    }

    public static SubscriptionNotificationTranslator getInstance(){
        return SubscriptionNotificationTranslatorHolder.translate;
    }

    @Override
    public void setContentToReceive(SubscriptionNotificationMessage msgWrap, ImMessageData imMsgData) {
        if (imMsgData != null) {
            msgWrap.messageBody(imMsgData.message);// 提示消息体
            if (imMsgData.imSendUnit != null) {// 富文本内容
                String extraData = imMsgData.imSendUnit.extraData;
                if (!TextUtils.isEmpty(extraData)) {
                    try {
                        // extraData must be a JSON object with int keys startIndex and length and
                        // string keys url and messageId. For example, startIndex 5 with length 4
                        // makes characters 5 to 8 of the body clickable.
                        JSONObject jsonObject = new JSONObject(extraData);
                        // 跳转文案点击范围
                        msgWrap.start(jsonObject.getInt("startIndex"));
                        // Keys are read in order, and a missing or mistyped key throws
                        // JSONException. Fields set before that key stay set, and later ones keep
                        // their defaults of 0 or null.
                        msgWrap.length(jsonObject.getInt("length"));
                        msgWrap.jumpUrl(jsonObject.getString("url"));
                        msgWrap.updateMessageId(jsonObject.getString("messageId"));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }
                }
            }
        }
    }

    @Override
    public void setTypeToReceive(SubscriptionNotificationMessage msgWrap, ImMessageData serviceData) {
        // Status 1 selects SEND_NOTIFICATIONTIP and any other value selects
        // RECEIVE_NOTIFICATIONTIP. Unlike setContentToReceive, there is no null check, so null
        // data throws here.
        if (serviceData.messageStatus == 1) {
            msgWrap.messageType(MessageTypeGenerate.SEND_NOTIFICATIONTIP);
        } else {
            msgWrap.messageType(MessageTypeGenerate.RECEIVE_NOTIFICATIONTIP);
        }
    }

    @Override
    public SubscriptionNotificationMessage getMessageInstance() {
        // Returns the subclass so that the range, link and id fields exist for setContentToReceive
        // to fill.
        return SubscriptionNotificationMessage.build();
    }

    @Override
    public void setContentToSend(SubscriptionNotificationMessage messageWrapper, SenderMessage senderMessage) {
    }

    @Override
    public void setExtraToSend(SubscriptionNotificationMessage messageWrapper, SenderMessage senderMessage) {
    }

    @Override
    public void setExtraToReceive(SubscriptionNotificationMessage messageWrapper, ImMessageData messageData) {
    }

    @Override
    public void setSenderToSend(SubscriptionNotificationMessage messageWrapper, SenderMessage senderMessage) {

    }
}
