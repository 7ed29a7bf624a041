/*
 * Checks that a message is a LinkMessage whose five link fields are all valid. Any other type,
 * null included, gets 10100. Otherwise the base MessageHandler.validate runs first, and any
 * nonzero code from it is passed straight back. After that the fields are checked from first to
 * fifth, and the first one ProtoFieldUtils.isInvalidField flags returns 10024.
 */
package com.sankuai.xm.im.message.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.MessageContext;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.LinkMessage;

public class LinkFieldCheckHandler extends MessageHandler {
    /**
     * When set and accepted by PatchProxy.isSupport, each method's call goes through
     * PatchProxy.accessDispatch instead of its own body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public LinkFieldCheckHandler(MessageContext messageContext) {
        super(messageContext);
        Object[] objArr = {messageContext};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "8652c992df0fb934cd3dc7e17b17e282", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "8652c992df0fb934cd3dc7e17b17e282");
        }
    }

    @Override // com.sankuai.xm.im.message.handler.MessageHandler
    public int validate(BaseMessage2 message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A redirected call returns the dispatched Integer, and none of the checks below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "4850bf111efe9556b5fd36b0c4302d90", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "4850bf111efe9556b5fd36b0c4302d90")).intValue();
        }
        // The type check comes before the cast below, so that cast cannot fail.
        if (!(message instanceof LinkMessage)) {
            return 10100;
        }
        LinkMessage fieldsMessage = (LinkMessage) message;
        // A nonzero base result wins over any field problem.
        int ret = super.validate(fieldsMessage);
        if (ret != 0) {
            return ret;
        }
        // Checking stops at the first bad field; the same 10024 is returned whichever field fails.
        if (com.sankuai.xm.base.proto.protobase.ProtoFieldUtils.isInvalidField(fieldsMessage.getFirstField())) {
            return 10024;
        }
        if (com.sankuai.xm.base.proto.protobase.ProtoFieldUtils.isInvalidField(fieldsMessage.getSecondField())) {
            return 10024;
        }
        if (com.sankuai.xm.base.proto.protobase.ProtoFieldUtils.isInvalidField(fieldsMessage.getThirdField())) {
            return 10024;
        }
        if (com.sankuai.xm.base.proto.protobase.ProtoFieldUtils.isInvalidField(fieldsMessage.getFourthField())) {
            return 10024;
        }
        if (com.sankuai.xm.base.proto.protobase.ProtoFieldUtils.isInvalidField(fieldsMessage.getFifthField())) {
            return 10024;
        }
        // Always 0 when reached.
        return ret;
    }
}
