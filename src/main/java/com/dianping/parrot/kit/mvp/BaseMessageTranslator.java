/*
 * Converts chat messages in both directions: translateToSend turns a kit message into a
 * SenderMessage, and translateToReceive turns ImMessageData into a new kit message. Each method
 * fills the fields shared by all message types, then calls abstract hooks in a fixed order, so
 * subclasses add the type-specific parts and can overwrite the common ones. The Context given to
 * setContext is kept only weakly, for those subclasses to use.
 */
package com.dianping.parrot.kit.mvp;

import android.content.Context;

import com.dianping.models.ImMessageData;
import com.dianping.parrot.kit.commons.BellKit;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.dianping.parrot.parrotlib.interfaces.MessageTranslator;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.lang.ref.WeakReference;

public abstract class BaseMessageTranslator<MESSAGE extends BaseMessage> extends Thread implements MessageTranslator<MESSAGE, ImMessageData, SenderMessage, MESSAGE> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Held weakly, so the Context can be garbage-collected; subclasses must check get() for null
     * before using it.
     */
    protected WeakReference<Context> mContext;

    @Override
    public void setContext(WeakReference<Context> context) {
        this.mContext = context;
    }


    @Override
    public SenderMessage translateToSend(MESSAGE message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "fe6b4b7baaa9925be19711729f555728", 4611686018427387904L)) {
            return (SenderMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "fe6b4b7baaa9925be19711729f555728");
        }
        SenderMessage sendMessage = SenderMessage.build();
        // Self and peer map onto shop and user here, mirroring translateToReceive, which fills
        // peerId from userId and selfId from shopId.
        sendMessage.userId(message.getPeerId())
                .shopId(message.getSelfId())
                .type(message.getType()).source(message.getSource());

        // Integer.parseInt throws for a null or non-numeric BellKit.appId, for example "abc", and
        // the app id then falls back to 2.
        try {
            sendMessage.appId(Integer.parseInt(BellKit.appId));
        } catch (Exception ex) {
            sendMessage.appId(2);
        }

        // The hooks run after the common fields, in the order sender, content, extra, so any hook
        // may overwrite what was set above.
        setSenderToSend(message, sendMessage);

        setContentToSend(message, sendMessage);

        setExtraToSend(message, sendMessage);

        return sendMessage;
    }

    @Override
    public MESSAGE translateToReceive(ImMessageData data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "99ba7ec58907d1276e9c73269c60cb7e", 4611686018427387904L)) {
            return (MESSAGE) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "99ba7ec58907d1276e9c73269c60cb7e");
        }
        // The message is created before the null check, so a null input still yields an empty
        // message rather than null.
        MESSAGE chatMessage = getMessageInstance();

        if (data == null) {
            return chatMessage;
        }

        // bizId is never left null: a missing imSendUnit gives an empty string.
        if (data.imSendUnit != null) {
            chatMessage.setBizId(data.imSendUnit.bizId);
        } else {
            chatMessage.setBizId("");
        }

        chatMessage.setShopAccountType(data.shopAccountType);
        chatMessage.setShopAccountName(data.shopAccountName);
        chatMessage.peerId(data.userId);
        chatMessage.selfId(data.shopId);
        chatMessage.dateTime(data.msgFormatTime).messageId("" + data.messageIdStr);
        // messageStatus 1 marks the message as sent by self, taking avatar and name from the shop
        // fields and marking it read only when messageRead is 0; any other value marks it as
        // received, with the user's face and name.
        if (data.messageStatus == 1) {
            chatMessage.sendStatus(BaseMessage.SendStatus.SEND_SUCCEED).isSender(true).setRead(data.messageRead == 0).selfAvatar(data.shopLogo).selfName(data.shopName);
        } else {
            chatMessage.isSender(false).peerAvatar(data.userFace).peerName(data.userName);
        }

        // This runs after the status set above, so tipStatus 1 or 2 replaces SEND_SUCCEED with
        // SEND_ILLEGAL or SEND_SENSITIVE plus the tip icon URL; 5 gives SEND_BLACKBLOCK with no
        // URL; any other value keeps the earlier status.
        if (data.imMessageTip != null) {
            if (data.imMessageTip.tipStatus == 1) {
                chatMessage.sendStatus(BaseMessage.SendStatus.SEND_ILLEGAL);
                chatMessage.illicitUrl(data.imMessageTip.tipIconUrl);
            } else if (data.imMessageTip.tipStatus == 2) {
                chatMessage.sendStatus(BaseMessage.SendStatus.SEND_SENSITIVE);
                chatMessage.illicitUrl(data.imMessageTip.tipIconUrl);
            } else if (data.imMessageTip.tipStatus == 5) {
                chatMessage.sendStatus(BaseMessage.SendStatus.SEND_BLACKBLOCK);
            }
        }

        // The receive-side hooks run last: content, then type, then extra.
        setContentToReceive(chatMessage, data);

        setTypeToReceive(chatMessage, data);

        setExtraToReceive(chatMessage, data);

        return chatMessage;
    }

    public abstract void setContentToSend(MESSAGE message, SenderMessage sendMessage);

    public abstract void setSenderToSend(MESSAGE message, SenderMessage sendMessage);

    public abstract MESSAGE getMessageInstance();

    public abstract void setContentToReceive(MESSAGE message, ImMessageData data);

    public abstract void setTypeToReceive(MESSAGE message, ImMessageData data);

    public abstract void setExtraToSend(MESSAGE message, SenderMessage sendMessage);

    public abstract void setExtraToReceive(MESSAGE message, ImMessageData data);
}
