/*
 * Lists each message type as a SEND_ and RECEIVE_ pair that share one type string. getType alone
 * therefore cannot tell the direction, while getName can. The text pair carries "0", the same key
 * that BaseMessage.getTranslate passes to BellKit. Keys are plain strings, negatives included, and
 * are never parsed here.
 */
package com.dianping.parrot.kit.generate;

import com.dianping.parrot.kit.commons.interfaces.IMsgType;

/**
 * Every message type the chat screen can show: the kit's own (text, image, sticker text) and one
 * pair per @ExtraViewHolder plugin (named by its linkName), with the plugin's viewType as type
 * key. ViewHolderHelper maps each constant to a view code.
 */
public enum MessageTypeGenerate implements IMsgType {
    SEND_TEXT("0"),
    RECEIVE_TEXT("0"),
    SEND_IMAGE("2"),
    RECEIVE_IMAGE("2"),
    SEND_STICKER_TEXT("5"),
    RECEIVE_STICKER_TEXT("5"),
    SEND_TIPCASE("-3"),
    RECEIVE_TIPCASE("-3"),
    SEND_TEXTTIP("-1"),
    RECEIVE_TEXTTIP("-1"),
    SEND_TIPTUAN("-4"),
    RECEIVE_TIPTUAN("-4"),
    SEND_ROBOTINTENT("-5"),
    RECEIVE_ROBOTINTENT("-5"),
    SEND_TIPTAOCAN("-2"),
    RECEIVE_TIPTAOCAN("-2"),
    SEND_SUBSCRIPTION("17"),
    RECEIVE_SUBSCRIPTION("17"),
    SEND_CARD("1"),
    RECEIVE_CARD("1"),
    SEND_CASE("4"),
    RECEIVE_CASE("4"),
    SEND_REPORT("32"),
    RECEIVE_REPORT("32"),
    SEND_TUAN("6"),
    RECEIVE_TUAN("6"),
    SEND_TAOCAN("3"),
    RECEIVE_TAOCAN("3"),
    SEND_KNOWLEDGE("28"),
    RECEIVE_KNOWLEDGE("28"),
    SEND_PICASSOEMPTYAVATAR("99996"),
    RECEIVE_PICASSOEMPTYAVATAR("99996"),
    SEND_PICASSOEMPTY("99997"),
    RECEIVE_PICASSOEMPTY("99997"),
    SEND_PICASSO("99998"),
    RECEIVE_PICASSO("99998"),
    SEND_NOTIFICATIONTIP("18"),
    RECEIVE_NOTIFICATIONTIP("18"),
    SEND_PHYSICIAN("7"),
    RECEIVE_PHYSICIAN("7");

    /**
     * Shared by both directions of a pair, so a key is not unique across constants.
     */
    private final String type;

    MessageTypeGenerate(String type) {
        this.type = type;
    }

    @Override
    public String getType() {
        // Returns the string as given: SEND_IMAGE and RECEIVE_IMAGE both yield "2".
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
