/*
 * Converts between server IM data and TaoCanIMMessage. When receiving, it copies the fields of the
 * ImSendUnitDo unit onto the message, builds a jump URL from the base URL and the shop and unit
 * ids, and picks the send or receive message type from messageStatus. When sending, only the unit
 * id is carried as the message body, with a TXT sender type. One shared instance is created lazily
 * by a holder class.
 */
package com.dianping.communication.plugins.taocan;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

public class TaoCanMessageTranslator extends BaseMessageTranslator<TaoCanIMMessage> {


    @Override
    public void setContentToReceive(TaoCanIMMessage message, ImMessageData imMessageData) {
        ImSendUnitDo imSendUnitDo = imMessageData.imSendUnit;
        // A message with no send unit is left with null texts, zero prices and no jump URL.
        if (imSendUnitDo == null) {
            return;
        }
        message.taocanID(imSendUnitDo.bizId);
        message.taocanName(imSendUnitDo.title);
        message.coverImageUrl(imSendUnitDo.imageUrl);
        // The unit's salePrice goes to maketPrice and its marketPrice to originPrice, which the
        // view holder shows struck through.
        message.maketPrice(imSendUnitDo.salePrice);
        message.oringinPrice(imSendUnitDo.marketPrice);
        message.taocanDes(imSendUnitDo.desc);
        message.taocanTitle(imSendUnitDo.unitName);

        String jumpUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
        // For example, shopType 2, messageType 5, shopId 100 and bizId "7" append
        // &shoptype=2&unittype=5&shopid=100&bizid=7 after the path.
        jumpUrl += "&shoptype=" + imSendUnitDo.shopType + "&unittype=" + imMessageData.messageType + "&shopid=" + imMessageData.shopId + "&bizid=" + imSendUnitDo.bizId;
        message.jumpUrl(jumpUrl);
    }

    @Override
    public void setExtraToReceive(TaoCanIMMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setTypeToReceive(TaoCanIMMessage message, ImMessageData imMessageData) {
        // Only a messageStatus of exactly 1 selects SEND_TAOCAN; any other status, including 0,
        // selects RECEIVE_TAOCAN.
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_TAOCAN);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_TAOCAN);
        }
    }

    @Override
    public TaoCanIMMessage getMessageInstance() {
        return TaoCanIMMessage.build();
    }

    @Override
    public void setExtraToSend(TaoCanIMMessage message, SenderMessage sendMessage) {

    }

    @Override
    public void setContentToSend(TaoCanIMMessage message, SenderMessage sendMessage) {
        // Only the unit id is sent; the title, prices and image are rebuilt from the server's unit
        // data when a message is received.
        sendMessage.message(message.getTaocanID());

    }

    @Override
    public void setSenderToSend(TaoCanIMMessage message, SenderMessage sendMessage) {
        sendMessage.sender(MessageType.TXT);
    }


    /**
     * The holder class is initialized on the first call, so the instance is created once and
     * lazily, with thread safety coming from JVM class initialization.
     */
    public static TaoCanMessageTranslator getInstance() {
        return TaoCanMessageTranslatorHolder.translate;
    }

    private static class TaoCanMessageTranslatorHolder {

        public static TaoCanMessageTranslator translate = new TaoCanMessageTranslator();
    }

}
