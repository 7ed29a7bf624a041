/*
 * Gives each built-in message kind two constants, one for sending and one for receiving, that
 * share the chat type key. getType therefore can't tell the two apart, and getName is what differs
 * between them.
 */
package com.dianping.parrot.kit.commons;

import com.dianping.parrot.kit.commons.interfaces.IMsgType;

/**
 * The kit's built-in message types. The type key is the chat API's message type: 0 text, 2 image,
 * 5 sticker text; the direction picks the send or receive view.
 */
public enum DefaultMessageType implements IMsgType {
    SEND_TEXT("0"),
    RECEIVE_TEXT("0"),
    SEND_IMAGE("2"),
    RECEIVE_IMAGE("2"),
    SEND_STICKER_TEXT("5"),
    RECEIVE_STICKER_TEXT("5");

    private final String type;

    DefaultMessageType(String type) {
        this.type = type;
    }

    /**
     * Both constants of a pair return the same key; "0" is text for both.
     */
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
