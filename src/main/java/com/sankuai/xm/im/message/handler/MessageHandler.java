/*
 * Base validation step for outgoing messages; subclasses reach the shared MessageContext through
 * the protected field.
 */
package com.sankuai.xm.im.message.handler;

import com.sankuai.xm.base.proto.protobase.ProtoFieldUtils;
import com.sankuai.xm.im.message.MessageContext;
import com.sankuai.xm.im.message.bean.BaseMessage2;

/**
 * Checks a message of one kind before it is sent. The base checks hold for every kind: a message
 * is there (else 10100) and its extension fits a packet field (else 10024); 0 means valid.
 */
public class MessageHandler {
    protected final MessageContext messageContext;

    public MessageHandler(MessageContext messageContext) {
        this.messageContext = messageContext;
    }

    /**
     * Checks for null first so the extension is never read from a missing message. For example, a
     * message whose extension ProtoFieldUtils rejects yields 10024.
     */
    public int validate(BaseMessage2 message) {
        if (message == null) {
            return 10100;
        }
        return ProtoFieldUtils.isInvalidField(message.getExtension()) ? 10024 : 0;
    }
}
