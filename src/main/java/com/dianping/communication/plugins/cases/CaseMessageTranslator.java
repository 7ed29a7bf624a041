/*
 * Converts between CaseIMMessage and the wire models. On receive it copies an ImSendUnitDo into
 * the message, builds a jump URL and chooses SEND_CASE or RECEIVE_CASE from the message status. On
 * send it puts only the case ID into the SenderMessage and tags the sender with MessageType.TXT.
 * One shared instance comes from a holder class, and both extra-data hooks are empty.
 */
package com.dianping.communication.plugins.cases;

import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.dianping.parrot.kit.mvp.BaseMessageTranslator;
import com.dianping.parrot.parrotlib.ParrotManager;
import com.dianping.parrot.parrotlib.common.MessageType;
import com.dianping.parrot.parrotlib.entity.SenderMessage;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class CaseMessageTranslator extends BaseMessageTranslator<CaseIMMessage> {
    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * Initialization-on-demand holder: the JVM creates translate once, when getInstance first
     * touches this class, and class loading makes that creation thread safe.
     */
    private static class CaseMessageTranslatorHolder {
        public static ChangeQuickRedirect changeQuickRedirect;
        public static CaseMessageTranslator translate = new CaseMessageTranslator();

        public CaseMessageTranslatorHolder() {
        }
    }

    public static CaseMessageTranslator getInstance() {
        return CaseMessageTranslatorHolder.translate;
    }

    @Override
    public void setContentToReceive(CaseIMMessage message, ImMessageData imMessageData) {
        Object[] objArr = {message, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "b8d1473f35c9d719fcb032d2a1628626", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "b8d1473f35c9d719fcb032d2a1628626");
            return;
        }
        // Without a send unit none of the case fields and no jump URL are set, so the message
        // keeps whatever the other steps gave it.
        ImSendUnitDo unit = imMessageData.imSendUnit;
        if (unit != null) {
            message.caseID(unit.bizId);
            message.caseTitle(unit.unitName);
            message.caseName(unit.title);
            message.coverImageUrl(unit.imageUrl);
            message.caseDes(unit.desc);
            // The base URL from ParrotManager plus a fixed query path that already ends in ?, so
            // the first parameter below starts with &, giving ...bin?&shoptype=....
            String jumpUrl = ParrotManager.getInstance().getBaseUrl() + "/general/platform/dzim/shell/shop_queryuniturl.bin?";
            // For shopType 2, messageType 4, shopId 100 and bizId abc, the tail reads
            // &shoptype=2&unittype=4&shopid=100&bizid=abc. unittype comes from the message data,
            // not from the unit, and a null String field becomes the text null.
            message.jumpUrl(jumpUrl + "&shoptype=" + unit.shopType + "&unittype=" + imMessageData.messageType + "&shopid=" + imMessageData.shopId + "&bizid=" + unit.bizId);
        }
    }

    @Override
    public void setContentToSend(CaseIMMessage message, SenderMessage senderMessage) {
        Object[] objArr = {message, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "98fd4cf1f29e15b03d5fb052f0d6222b", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "98fd4cf1f29e15b03d5fb052f0d6222b");
            return;
        }
        // Only the case ID is sent as the message body. On receive, the title, name, description
        // and cover are filled from imMessageData.imSendUnit.
        senderMessage.message(message.getCaseID());
    }

    @Override
    public void setExtraToReceive(CaseIMMessage message, ImMessageData imMessageData) {
    }

    @Override
    public void setExtraToSend(CaseIMMessage message, SenderMessage senderMessage) {
    }

    @Override
    public void setTypeToReceive(CaseIMMessage message, ImMessageData imMessageData) {
        Object[] objArr = {message, imMessageData};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "c6889a4aea3943f58361bcbc141cc76a", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "c6889a4aea3943f58361bcbc141cc76a");
            return;
        }
        // A messageStatus of 1 selects SEND_CASE; every other value, including 0, selects
        // RECEIVE_CASE.
        if (imMessageData.messageStatus == 1) {
            message.messageType(MessageTypeGenerate.SEND_CASE);
        } else {
            message.messageType(MessageTypeGenerate.RECEIVE_CASE);
        }
    }

    @Override
    public CaseIMMessage getMessageInstance() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "55792586d34d6ee72c1c427ee97cee0e", 4611686018427387904L)) {
            return (CaseIMMessage) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "55792586d34d6ee72c1c427ee97cee0e");
        }
        // Each call returns a new message from the static factory, so a patch on build also
        // applies here.
        return CaseIMMessage.build();
    }

    @Override
    public void setSenderToSend(CaseIMMessage message, SenderMessage senderMessage) {
        Object[] objArr = {message, senderMessage};
        ChangeQuickRedirect changeQuickRedirect2 = changeQuickRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect2, false, "633617e70f5813c4db3f92e34af06011", 4611686018427387904L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect2, false, "633617e70f5813c4db3f92e34af06011");
            return;
        }
        // Tags the sender with MessageType.TXT rather than a case-specific value; the payload is
        // the bare case ID set in setContentToSend.
        senderMessage.sender(MessageType.TXT);
    }
}
