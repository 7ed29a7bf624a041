package com.dianping.parrot.kit.generate;

import com.dianping.parrot.kit.commons.interfaces.IMsgType;

/**
 * Every message type the chat screen can show: the kit's own (text, image, sticker text) and one
 * pair per @ExtraViewHolder plugin, with the plugin's viewType as type key and its linkName as
 * name. ViewHolderHelper maps each constant to a view code.
 */
public enum MessageTypeGenerate implements IMsgType {
    SEND_TEXT("0", "Text"),
    RECEIVE_TEXT("0", "Text"),
    SEND_IMAGE("2", "Image"),
    RECEIVE_IMAGE("2", "Image"),
    SEND_STICKER_TEXT("5", "StickerText"),
    RECEIVE_STICKER_TEXT("5", "StickerText"),
    SEND_TIPCASE("-3", "TipCase"),
    RECEIVE_TIPCASE("-3", "TipCase"),
    SEND_TEXTTIP("-1", "TextTip"),
    RECEIVE_TEXTTIP("-1", "TextTip"),
    SEND_TIPTUAN("-4", "TipTuan"),
    RECEIVE_TIPTUAN("-4", "TipTuan"),
    SEND_ROBOTINTENT("-5", "RobotIntent"),
    RECEIVE_ROBOTINTENT("-5", "RobotIntent"),
    SEND_TIPTAOCAN("-2", "TipTaoCan"),
    RECEIVE_TIPTAOCAN("-2", "TipTaoCan"),
    SEND_SUBSCRIPTION("17", "Subscription"),
    RECEIVE_SUBSCRIPTION("17", "Subscription"),
    SEND_CARD("1", "Card"),
    RECEIVE_CARD("1", "Card"),
    SEND_CASE("4", "Case"),
    RECEIVE_CASE("4", "Case"),
    SEND_REPORT("32", "Report"),
    RECEIVE_REPORT("32", "Report"),
    SEND_TUAN("6", "Tuan"),
    RECEIVE_TUAN("6", "Tuan"),
    SEND_TAOCAN("3", "TaoCan"),
    RECEIVE_TAOCAN("3", "TaoCan"),
    SEND_KNOWLEDGE("28", "Knowledge"),
    RECEIVE_KNOWLEDGE("28", "Knowledge"),
    SEND_PICASSOEMPTYAVATAR("99996", "PicassoEmptyAvatar"),
    RECEIVE_PICASSOEMPTYAVATAR("99996", "PicassoEmptyAvatar"),
    SEND_PICASSOEMPTY("99997", "PicassoEmpty"),
    RECEIVE_PICASSOEMPTY("99997", "PicassoEmpty"),
    SEND_PICASSO("99998", "Picasso"),
    RECEIVE_PICASSO("99998", "Picasso"),
    SEND_NOTIFICATIONTIP("18", "NotificationTip"),
    RECEIVE_NOTIFICATIONTIP("18", "NotificationTip"),
    SEND_PHYSICIAN("7", "Physician"),
    RECEIVE_PHYSICIAN("7", "Physician");

    private final String type;
    private final String name;

    MessageTypeGenerate(String type, String name) {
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
