/*
 * Converts knowledge messages between the chat kit's BaseMessage model and the IM data types. On
 * receive, the title of the incoming send unit becomes the message body, and the message status
 * picks the sent or received knowledge type. On send, the body is copied into the outgoing
 * message, which is typed as TXT. One shared instance is created lazily by the nested holder
 * class.
 */
package com.dianping.communication.plugins.knowledge;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

public class KnowledgeTranslator extends BaseMessageTranslator<BaseMessage> {
    /**
     * The JVM initialises this nested class, and so creates the instance, on first access from
     * getInstance, and class initialisation is thread-safe.
     */
    static class KnowledgeTranslatorHolder {
        public static KnowledgeTranslator inner = new KnowledgeTranslator();
    }
    public static KnowledgeTranslator getInstance() {
        return KnowledgeTranslatorHolder.inner;
    }

    @Override
    public void setContentToReceive(BaseMessage message, ImMessageData imMessageData) {
        // If imMessageData or its imSendUnit is null, this throws. The catch prints the stack
        // trace and leaves the body unset instead of aborting the conversion.
        try {
            message.messageBody(imMessageData.imSendUnit.title);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void setExtraToReceive(BaseMessage message, ImMessageData imMessageData) {

    }

    @Override
    public void setTypeToReceive(BaseMessage message, ImMessageData imMessageData) {
        // Status 1 selects SEND_KNOWLEDGE and any other value, including 0, selects
        // RECEIVE_KNOWLEDGE. Unlike the content step, null data is not caught here.
        if (imMessageData.messageStatus == 1){
            message.messageType(MessageTypeGenerate.SEND_KNOWLEDGE);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_KNOWLEDGE);
        }
    }

    @Override
    public void setContentToSend(BaseMessage message, SenderMessage senderMessage) {
        senderMessage.message(message.getMessageBody());
    }

    @Override
    public void setExtraToSend(BaseMessage message, SenderMessage senderMessage) {

    }

    @Override
    public void setSenderToSend(BaseMessage message, SenderMessage senderMessage) {
        // The outgoing message is typed as TXT, so only the body string set in setContentToSend
        // travels with it.
        senderMessage.sender(MessageType.TXT);
    }

    @Override
    public BaseMessage getMessageInstance() {
        return BaseMessage.build();
    }
}
