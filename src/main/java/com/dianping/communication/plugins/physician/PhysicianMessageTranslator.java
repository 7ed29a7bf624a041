/*
 * Converts between server chat data and PhysicianMessage. On receive, it copies the send unit's
 * fields into the message, builds a jump URL from the base URL and the shop and type values, and
 * chooses the sending or receiving message type from the status. On send, only the physician ID
 * goes out, as a TXT message. One shared instance is reached through getInstance.
 */
package com.dianping.communication.plugins.physician;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;

public class PhysicianMessageTranslator extends BaseMessageTranslator<PhysicianMessage> {


    /**
     * The holder class is initialized only on first call, and JVM class initialization runs once,
     * so the single instance is lazy and created just once.
     */
    public static PhysicianMessageTranslator getInstance() {
        return PhysicianMessageTranslatorHolder.translate;
    }


    @Override
    public void setExtraToReceive(PhysicianMessage message, ImMessageData content) {

    }

    @Override
    public void setContentToReceive(PhysicianMessage message, ImMessageData content) {
        ImSendUnitDo imSendUnit = content.imSendUnit;
        if(imSendUnit == null){
            // Without a send unit, the message keeps null fields and gets no jump URL.
            return ;
        }

        message.physicianID(imSendUnit.bizId).physicianName(imSendUnit.title).physicianDes(imSendUnit.desc)
                .physicianTitle(imSendUnit.unitName).coverImgUrl(imSendUnit.imageUrl);
        String baseUrl = ParrotManager.getInstance().getBaseUrl();

        String url = baseUrl+"/general/platform/dzim/shell/shop_queryuniturl.bin?";

        // For shopType 2, messageType 7, shopId 10 and bizId abc, this gives the base URL followed
        // by
        // /general/platform/dzim/shell/shop_queryuniturl.bin?&shoptype=2&unittype=7&shopid=10&bizid=abc.
        message.jumpUrl( url + "&shoptype=" + imSendUnit.shopType + "&unittype=" + content.messageType
                + "&shopid=" + content.shopId + "&bizid=" + imSendUnit.bizId);


    }

    @Override
    public void setExtraToSend(PhysicianMessage message, SenderMessage sender) {

    }

    @Override
    public void setContentToSend(PhysicianMessage message, SenderMessage sender) {

        sender.message(message.getPhysicianID());
    }

    @Override
    public void setTypeToReceive(PhysicianMessage message, ImMessageData imMessageData) {
        // Status 1 selects the sending-side type, and every other value, including 0, selects the
        // receiving one.
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_PHYSICIAN);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_PHYSICIAN);
        }
    }

    @Override
    public PhysicianMessage getMessageInstance() {
        return PhysicianMessage.build();
    }


    @Override
    public void setSenderToSend(PhysicianMessage message, SenderMessage sender) {

        sender.sender(MessageType.TXT);

    }

    private static class PhysicianMessageTranslatorHolder {
        public static PhysicianMessageTranslator translate = new PhysicianMessageTranslator();
    }
}
