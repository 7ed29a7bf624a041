/*
 * Converts sticker-text messages directly through the MessageTranslator interface rather than
 * BaseMessageTranslator. Sending builds one SenderMessage in a single chain. Receiving copies the
 * body, id and time, then fills either self or peer details depending on messageStatus. The
 * context setter keeps nothing, and one shared instance comes from a lazily loaded holder.
 */
package com.dianping.parrot.kit.mvp.translator;

import android.content.Context;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.DefaultMessageType;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;

import java.lang.ref.WeakReference;

public class StickerTextMessageTranslator implements MessageTranslator<BaseMessage, ImMessageData, SenderMessage, BaseMessage> {

    static class MTStickerTextMessageTranslatorHolder {
        public static StickerTextMessageTranslator inner = new StickerTextMessageTranslator();
    }

    public static StickerTextMessageTranslator getInstance() {
        return MTStickerTextMessageTranslatorHolder.inner;
    }

    @Override
    public void setContext(WeakReference<Context> weakReference) {

    }

    @Override
    public SenderMessage translateToSend(BaseMessage message) {
        // Sticker text goes out with the same TXT sender type as plain text. The peer id becomes
        // userId and the self id becomes shopId.
        return SenderMessage.build()
                .sender(MessageType.TXT)
                .message(message.getMessageBody())
                .type(message.getType())
                .userId(message.getPeerId())
                .shopId(message.getSelfId());
    }

    @Override
    public BaseMessage translateToReceive(ImMessageData messageModel) {
        BaseMessage message = BaseMessage.build();
        // Appending "" turns messageIdStr into a String; a null reference becomes the text "null".
        message.messageBody(messageModel.message)
                .messageId(messageModel.messageIdStr + "")
                .dateTime(messageModel.msgFormatTime);
        // Status 1 means this side sent it. Such a message is marked SEND_SUCCEED and gets the
        // shop logo, name and account details. Any other status takes the user's face and name as
        // the peer, with no send status set.
        if (messageModel.messageStatus == 1) {
            message.messageType(DefaultMessageType.SEND_STICKER_TEXT)
                    .sendStatus(BaseMessage.SendStatus.SEND_SUCCEED)
                    .isSender(true)
                    .selfAvatar(messageModel.shopLogo)
                    .selfName(messageModel.shopName)
                    .setShopAccountType(messageModel.shopAccountType)
                    .setShopAccountName(messageModel.shopAccountName);
        } else {
            message.messageType(DefaultMessageType.RECEIVE_STICKER_TEXT)
                    .isSender(false)
                    .peerAvatar(messageModel.userFace)
                    .peerName(messageModel.userName);
        }
        return message;
    }
}
