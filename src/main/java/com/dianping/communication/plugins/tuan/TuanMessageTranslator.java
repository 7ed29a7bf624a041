/*
 * Converts group-deal messages between the network models and TuanIMMessage, and is shared through
 * the single instance from getInstance. On receive, setContentToReceive copies the send-unit
 * fields into the message and builds its jump URL, and setTypeToReceive picks the send or receive
 * type from the status. On send, only the deal id goes out as the message body, with the sender
 * set to MessageType.TXT. The extra-data hooks are empty, so no extra data is read or written in
 * either direction.
 */
package com.dianping.communication.plugins.tuan;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class TuanMessageTranslator extends BaseMessageTranslator<TuanIMMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;

    // Holds the lazily created singleton instance
    private static class TuanMessageTranslatorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * This is created when the holder class is first initialised, on the first getInstance
         * call; class initialisation guarantees one instance even when several threads make that
         * first call at once.
         */
        public static TuanMessageTranslator translate = new TuanMessageTranslator();

        public TuanMessageTranslatorHolder() {
        }
    }

    public static TuanMessageTranslator getInstance() {
        return TuanMessageTranslatorHolder.translate;
    }

    public void setContentToReceive(TuanIMMessage tuanIMMessage, ImMessageData imMessageData) {
        Object[] objArr = {tuanIMMessage, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "7813445abc5aaac8917db651bb968f88", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "7813445abc5aaac8917db651bb968f88");
            return;
        }
        ImSendUnitDo imSendUnitDo = imMessageData.imSendUnit;
        // A message with no imSendUnit stays empty: no fields and no jumpUrl are set.
        if (imSendUnitDo != null) {
            tuanIMMessage.dealID(imSendUnitDo.bizId);
            tuanIMMessage.tuanName(imSendUnitDo.title);
            tuanIMMessage.coverImageUrl(imSendUnitDo.imageUrl);
            // The unit's salePrice becomes the shown price and its marketPrice becomes the
            // struck-through original price.
            tuanIMMessage.maketPrice(imSendUnitDo.salePrice);
            tuanIMMessage.oringinPrice(imSendUnitDo.marketPrice);
            tuanIMMessage.tuanTitle(imSendUnitDo.unitName);
            // The result has the form base +
            // "/general/platform/dzim/shell/shop_queryuniturl.bin?&shoptype=S&unittype=T&shopid=I&bizid=D";
            // any null object field is appended as the text "null".
            String unitUrlPrefix = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            StringBuilder sb = new StringBuilder();
            sb.append(unitUrlPrefix);
            sb.append("&shoptype=");
            sb.append(imSendUnitDo.shopType);
            sb.append("&unittype=");
            // unittype comes from the message data's messageType, not from a send-unit field.
            sb.append(imMessageData.messageType);
            sb.append("&shopid=");
            sb.append(imMessageData.shopId);
            sb.append("&bizid=");
            sb.append(imSendUnitDo.bizId);
            tuanIMMessage.jumpUrl(sb.toString());
        }
    }

    public void setContentToSend(TuanIMMessage tuanIMMessage, SenderMessage senderMessage) {
        Object[] objArr = {tuanIMMessage, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "5e00378c5c8380cc0503ccc43deae67b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "5e00378c5c8380cc0503ccc43deae67b");
            return;
        }
        // Only the deal id is put on the outgoing message; the name, prices and image stay on this
        // TuanIMMessage.
        senderMessage.message(tuanIMMessage.getDealID());
    }

    /**
     * Group-deal messages carry no extra data, so both extra hooks do nothing.
     */
    public void setExtraToReceive(TuanIMMessage tuanIMMessage, ImMessageData imMessageData) {
    }

    public void setExtraToSend(TuanIMMessage tuanIMMessage, SenderMessage senderMessage) {
    }

    /**
     * Status 1 gives SEND_TUAN; every other value, unknown ones included, gives RECEIVE_TUAN.
     */
    public void setTypeToReceive(TuanIMMessage tuanIMMessage, ImMessageData imMessageData) {
        Object[] objArr = {tuanIMMessage, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "654dee7d05a485c92a56342295592d51", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "654dee7d05a485c92a56342295592d51");
        } else if (imMessageData.messageStatus == 1) {
            tuanIMMessage.messageType(MessageTypeGenerate.SEND_TUAN);
        } else {
            tuanIMMessage.messageType(MessageTypeGenerate.RECEIVE_TUAN);
        }
    }

    public TuanIMMessage getMessageInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        return PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "8219425932a9132489933c45235be18a", 4611686018427387904L) ? (TuanIMMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "8219425932a9132489933c45235be18a") : TuanIMMessage.build();
    }

    public void setSenderToSend(TuanIMMessage tuanIMMessage, SenderMessage senderMessage) {
        Object[] objArr = {tuanIMMessage, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "f84355c1709180ebd4fe7fed2e57fa04", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "f84355c1709180ebd4fe7fed2e57fa04");
            return;
        }
        // Marks the outgoing message as MessageType.TXT to go with the plain deal-id string set in
        // setContentToSend.
        senderMessage.sender(MessageType.TXT);
    }
}
