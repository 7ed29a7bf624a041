/*
 * Adds tip messages to a received BaseMessage from the fields of its ImMessageData, through one
 * shared instance. interceptorTranslator decides which tips apply, calling addTextTip for text
 * tips and addSendUnitTip for a card built from preSendUnit; both attach their result with
 * msg.addTip. Each tip's id is the parent message id plus a suffix tied to its order value: -2 for
 * prefix text, -1 for the card, 1 for post text and 2 for the status tip.
 */
package com.dianping.communication.Interceptor;

import android.text.TextUtils;

import com.dianping.communication.plugins.cases.CaseIMMessage;
import com.dianping.communication.plugins.taocan.TaoCanIMMessage;
import com.dianping.communication.plugins.tuan.TuanIMMessage;
import com.dianping.models.ImMessageData;
import com.dianping.models.ImSendUnitDo;
import com.dianping.parrot.kit.commons.interfaces.IInterceptor;
import com.dianping.parrot.kit.commons.model.BaseMessage;
import com.dianping.parrot.kit.generate.MessageTypeGenerate;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class MessageTipInterceptor implements IInterceptor<BaseMessage, ImMessageData> {

    /**
     * Read by each PatchProxy.isSupport guard in this class; when a guard accepts the call,
     * accessDispatch takes it and the method body is skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    /**
     * Holder idiom: INSTANCE is created when getInstance first touches this class, and JVM class
     * initialisation runs that once.
     */
    private static class InstanceHolder {
        public static MessageTipInterceptor INSTANCE = new MessageTipInterceptor();
    }

    /**
     * Returns the raw IInterceptor type, so callers lose the BaseMessage and ImMessageData
     * generics.
     */
    public static IInterceptor getInstance() {
        return InstanceHolder.INSTANCE;
    }

    @Override
    public boolean interceptorTranslator(BaseMessage msg, ImMessageData data) {
        if (PatchProxy.isSupport(new Object[]{msg, data}, this, quickRedirect, false, "9a31b65b6d2fe45a61827d19eb6b2a08", 4611686018427387904L)) {
            return (Boolean) PatchProxy.accessDispatch(new Object[]{msg, data}, this, quickRedirect, false, "9a31b65b6d2fe45a61827d19eb6b2a08");
        }

        // 获取TipMessage
        if (data.userFirst && msg.getIsCreateTip()) {
            // user先发
            if (!TextUtils.isEmpty(data.prefixText)) {
                // This group of tips is added only when data.userFirst and msg.getIsCreateTip()
                // are both true, and null or empty text is skipped; parent id "m7" gives prefix id
                // "m7_-2".
                addTextTip(msg, data.prefixText, -2);
            }

            // Needed because addSendUnitTip reads preSendUnit fields without its own null check.
            if (data.preSendUnit != null) {
                addSendUnitTip(msg, data);
            }

            if (!TextUtils.isEmpty(data.postText)) {
                addTextTip(msg, data.postText, 1);
            }
        }

        // Independent of the userFirst group; tipTitle only has to be non-null, so an empty title
        // still yields a tip, unlike prefixText and postText.
        if (data.imMessageTip != null && data.imMessageTip.tipTitle != null && data.imMessageTip.tipStatus != 0) {
            // 插入tip
            addTextTip(msg, data.imMessageTip.tipTitle, 2);
        }

        // Returns false in every path, whether or not any tips were added.
        return false;
    }

    /**
     * imSendUnitType picks the builder: 6 a TuanIMMessage, 3 a TaoCanIMMessage, 4 a CaseIMMessage
     * without prices; any other value leaves unitTip null and adds nothing.
     */
    private void addSendUnitTip(BaseMessage msg, ImMessageData data) {
        if (PatchProxy.isSupport(new Object[]{msg, data}, this, quickRedirect, false, "f05ca0fcbe42f0d06f9b06be886867fe", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, data}, this, quickRedirect, false, "f05ca0fcbe42f0d06f9b06be886867fe");
            return;
        }

        ImSendUnitDo preSendUnit = data.preSendUnit;
        BaseMessage unitTip = null;

        switch (preSendUnit.imSendUnitType) {
            case 6:
                // salePrice feeds maketPrice and marketPrice feeds oringinPrice; the id suffix is
                // the literal "_-1", matching order -1.
                unitTip = TuanIMMessage.build()
                        .dealID(preSendUnit.bizId)
                        .tuanName(preSendUnit.title)
                        .coverImageUrl(preSendUnit.imageUrl)
                        .maketPrice(preSendUnit.salePrice)
                        .oringinPrice(preSendUnit.marketPrice)
                        .messageId(msg.getMessageId() + "_-1")
                        .messageType(MessageTypeGenerate.RECEIVE_TIPTUAN)
                        .order(-1);
                break;
            case 3:
                unitTip = TaoCanIMMessage.build()
                        .taocanID(preSendUnit.bizId)
                        .taocanName(preSendUnit.title)
                        .coverImageUrl(preSendUnit.imageUrl)
                        .maketPrice(preSendUnit.salePrice)
                        .oringinPrice(preSendUnit.marketPrice)
                        .messageId(msg.getMessageId() + "_-1")
                        .messageType(MessageTypeGenerate.RECEIVE_TIPTAOCAN)
                        .order(-1);
                break;
            case 4:
                unitTip = CaseIMMessage.build()
                        .caseID(preSendUnit.bizId)
                        .caseName(preSendUnit.title)
                        .coverImageUrl(preSendUnit.imageUrl)
                        .messageId(msg.getMessageId() + "_-1")
                        .messageType(MessageTypeGenerate.RECEIVE_TIPCASE)
                        .order(-1);
                break;
            default:
                break;
        }

        if (unitTip != null) {
            msg.addTip(unitTip);
        }
    }

    /**
     * Builds a RECEIVE_TEXTTIP message with tipTitle as its body; parent id "m7" with order 2
     * gives id "m7_2".
     */
    private void addTextTip(BaseMessage msg, String tipTitle, int order) {
        if (PatchProxy.isSupport(new Object[]{msg, tipTitle, new Integer(order)}, this, quickRedirect, false, "44ab8440e9f2e3a2c114ab8b4c6ef4df", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{msg, tipTitle, new Integer(order)}, this, quickRedirect, false, "44ab8440e9f2e3a2c114ab8b4c6ef4df");
            return;
        }

        BaseMessage textTip = BaseMessage.build();
        textTip.messageId(msg.getMessageId() + "_" + order)
                .messageType(MessageTypeGenerate.RECEIVE_TEXTTIP)
                .messageBody(tipTitle)
                .order(order);

        msg.addTip(textTip);
    }

}
