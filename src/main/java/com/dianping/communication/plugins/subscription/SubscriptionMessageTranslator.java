/*
 * Maps deposit-collection messages to and from the IM wire types. On receive, it copies the body
 * and parses the sender's extraData JSON for a status and a jump URL. It marks the message as sent
 * or received from messageStatus. On send, it writes the body as a text message and passes
 * extraData through unchanged.
 */
package com.dianping.communication.plugins.subscription;

import android.text.TextUtils;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

import org.json.JSONException;
import org.json.JSONObject;

public class SubscriptionMessageTranslator extends BaseMessageTranslator<SubscriptionMessage> {

    /**
     * The holder class is loaded only on the first getInstance call. This gives lazy creation of
     * one shared translator, and the JVM guarantees thread-safe class initialization.
     */
    private static class SubscriptionMessageTranslatorHolder {
        public static SubscriptionMessageTranslator translate = new SubscriptionMessageTranslator();
    }

    public static SubscriptionMessageTranslator getInstance() {
        return SubscriptionMessageTranslatorHolder.translate;
    }

    @Override
    public void setContentToReceive(SubscriptionMessage message, ImMessageData imMessage) {
        // The body is copied before the send unit is checked, so a message without extra data
        // still keeps its text.
        message.messageBody(imMessage.message);
        if (imMessage.imSendUnit != null) {
            String extraData = imMessage.imSendUnit.extraData;
            if (!TextUtils.isEmpty(extraData)) {
                message.extraData(extraData);
                try {
                    JSONObject jsonObject = new JSONObject(extraData);
                    // If "status" is missing or is not numeric, getInt throws. In that case the
                    // URL is not read either and state stays at its default of 0, while extraData
                    // is already stored. If "status" parses but "url" is missing, the state is set
                    // and only the jump URL is skipped.
                    message.state(jsonObject.getInt("status"));
                    message.jumpUrl(jsonObject.getString("url"));
                } catch (JSONException e) {
                    e.printStackTrace();
                }
            }
        }
    }

    @Override
    public void setContentToSend(SubscriptionMessage message, SenderMessage senderMessage) {
        // Only the body goes out as content. State and money are not serialized here.
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setTypeToReceive(SubscriptionMessage message, ImMessageData imMessage) {
        // status 1 marks a message sent by the current user
        if (imMessage.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_SUBSCRIPTION);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_SUBSCRIPTION);
        }
    }

    @Override
    public SubscriptionMessage getMessageInstance() {
        return SubscriptionMessage.build();
    }

    @Override
    public void setSenderToSend(SubscriptionMessage message, SenderMessage senderMessage) {
        // The message is sent with the plain text type. Its subscription nature travels only
        // through extraData.
        senderMessage.sender(MessageType.TXT);
    }

    @Override
    public void setExtraToSend(SubscriptionMessage message, SenderMessage data) {
        // A null or empty extraData is passed as is, because no check is made.
        data.extraData(message.getExtraData());
    }

    /**
     * This is left empty because received extraData is already handled in setContentToReceive.
     */
    @Override
    public void setExtraToReceive(SubscriptionMessage message, ImMessageData data) {
    }

}
