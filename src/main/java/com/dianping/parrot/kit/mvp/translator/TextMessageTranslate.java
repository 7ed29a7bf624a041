/*
 * Creates an outgoing text message. It uses a random UUID as id, the SEND_TEXT type and the typed
 * text as body, through one shared instance.
 */
package com.dianping.parrot.kit.mvp.translator;

import com.dianping.parrot.kit.commons.DefaultMessageType;
import com.dianping.parrot.kit.commons.interfaces.IMessageFactory;
import com.dianping.parrot.kit.commons.model.BaseMessage;

import java.util.UUID;

public class TextMessageTranslate implements IMessageFactory {
    static class TextMessageTranslateHolder {
        public static TextMessageTranslate inner = new TextMessageTranslate();
    }

    public static TextMessageTranslate getInstance() {
        return TextMessageTranslate.TextMessageTranslateHolder.inner;
    }

    /**
     * Only id, type and body are set; sender, peer and send status are left to later code.
     */
    public BaseMessage translate(String message) {
        return BaseMessage.build()
                .messageId(UUID.randomUUID().toString())
                .messageType(DefaultMessageType.SEND_TEXT)
                .messageBody(message);
    }
}
