/*
 * Creates outgoing image messages for display before sending. A single shared factory gives each
 * message a fresh random UUID, the local file path and pixel size, the SEND_IMAGE type and the
 * SEND_GOING status.
 */
package com.dianping.parrot.kit.mvp.translator;

import com.dianping.parrot.kit.commons.DefaultMessageType;
import com.dianping.parrot.kit.commons.interfaces.IMessageFactory;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.commons.model.ImageMessage;

import java.util.UUID;

public class ImageMessageTranslate implements IMessageFactory {

    /**
     * The JVM initializes this holder only on first access, so the single instance is created when
     * getInstance is first called.
     */
    static class ImageMessageTranslateHolder {
        public static ImageMessageTranslate inner = new ImageMessageTranslate();
    }

    public static ImageMessageTranslate getInstance() {
        return ImageMessageTranslate.ImageMessageTranslateHolder.inner;
    }

    public BaseMessage translate(String localPath, int width, int height) {
        return ImageMessage.build()
                .messageId(UUID.randomUUID().toString())
                .localPath(localPath)
                .width(width)
                .height(height)
                .messageType(DefaultMessageType.SEND_IMAGE)
                .sendStatus(BaseMessage.SendStatus.SEND_GOING);
    }
}
