package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.commons.interfaces.IMsgType;

/**
 * The kit's built-in message types. The type key is the chat API's message type: 0 text, 2 image,
 * 5 sticker text; the direction picks the send or receive view.
 */
public enum DefaultMessageType implements IMsgType {
    SEND_TEXT("0", "Text"),
    RECEIVE_TEXT("0", "Text"),
    SEND_IMAGE("2", "Image"),
    RECEIVE_IMAGE("2", "Image"),
    SEND_STICKER_TEXT("5", "StickerText"),
    RECEIVE_STICKER_TEXT("5", "StickerText");

    private final String type;
    private final String name;

    DefaultMessageType(String type, String name) {
        this.type = type;
        this.name = name;
    }

    @Override
    public String getType() {
        return type;
    }

    /**
     * The constant's own name, one per direction, under which MessageTypeProxy maps a default type to
     * the generated one.
     */
    @Override
    public String getName() {
        return name();
    }
}
