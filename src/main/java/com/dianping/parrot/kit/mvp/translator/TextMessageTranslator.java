/*
 * Fills in the text-specific steps of BaseMessageTranslator. Sending sets the TXT sender type and
 * the message body. Receiving chooses the sent or received text type from messageStatus and copies
 * the body. Both extra steps add nothing, and one shared instance comes from a lazily loaded
 * holder.
 */
package com.dianping.parrot.kit.mvp.translator;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.DefaultMessageType;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

public class TextMessageTranslator extends BaseMessageTranslator<BaseMessage> {

    static class TextMessageTranslatorHolder {
        public static TextMessageTranslator inner = new TextMessageTranslator();
    }

    public static TextMessageTranslator getInstance() {
        return TextMessageTranslatorHolder.inner;
    }

    @Override
    public void setSenderToSend(BaseMessage message, SenderMessage senderMessage) {
        senderMessage.sender(MessageType.TXT);
    }

    @Override
    public void setContentToSend(BaseMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setTypeToReceive(BaseMessage base, ImMessageData model) {
        // A messageStatus of 1 gives SEND_TEXT; any other value, including 0, gives RECEIVE_TEXT.
        if (model.messageStatus == 1) {
            base.messageType(DefaultMessageType.SEND_TEXT);
        } else {
            base.messageType(DefaultMessageType.RECEIVE_TEXT);
        }
    }


    @Override
    public void setContentToReceive(BaseMessage base, ImMessageData model) {
        base.messageBody(model.message);
    }

    @Override
    public void setExtraToSend(BaseMessage message, SenderMessage senderMessage) {
        /** 处理扩展内容 可以在重写时处理 **/
    }

    @Override
    public void setExtraToReceive(BaseMessage base, ImMessageData model) {

    }

    @Override
    public BaseMessage getMessageInstance() {
        // A fresh BaseMessage is returned on each call, so received messages never share one
        // object.
        return BaseMessage.build();
    }
}
