/*
 * Creates an outgoing sticker-text message. It builds a plain BaseMessage with a random UUID as
 * id, the SEND_STICKER_TEXT type and the given text as body, through one shared instance.
 */
package com.dianping.parrot.kit.mvp.translator;

import com.dianping.parrot.kit.commons.DefaultMessageType;
import com.dianping.parrot.kit.commons.interfaces.IMessageFactory;
import com.dianping.parrot.kit.commons.model.BaseMessage;

import java.util.UUID;

public class StickerTextMessageTranslate implements IMessageFactory {

    static class MTStickerTextMessageTranslateHolder {
        public static StickerTextMessageTranslate inner = new StickerTextMessageTranslate();
    }

    public static StickerTextMessageTranslate getInstance() {
        return StickerTextMessageTranslate.MTStickerTextMessageTranslateHolder.inner;
    }

    /**
     * No send status is set here, unlike the image factory, which marks SEND_GOING.
     */
    public BaseMessage translate(String message) {
        return BaseMessage.build()
                .messageId(UUID.randomUUID().toString())
                .messageType(DefaultMessageType.SEND_STICKER_TEXT)
                .messageBody(message);
    }
}
