/*
 * Checks that a message is an ExtraFieldsMessage whose five extra fields are all valid. Any other
 * type, null included, is rejected with 10100. The base MessageHandler.validate runs next, and any
 * nonzero result it gives is returned unchanged. The five fields are then checked in order, and
 * the first invalid one returns 10024.
 */
package com.sankuai.xm.im.message.handler;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.im.message.MessageContext;
import com.sankuai.xm.im.message.bean.BaseMessage2;
import com.sankuai.xm.im.message.bean.ExtraFieldsMessage;

public class FieldCheckHandler extends MessageHandler {
    /**
     * Static hook read at the start of each method here; when PatchProxy.isSupport accepts it,
     * that call runs through PatchProxy.accessDispatch instead of the body.
     */
    public static ChangeQuickRedirect patchRedirect;

    public FieldCheckHandler(MessageContext messageContext) {
        super(messageContext);
        Object[] objArr = {messageContext};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "9be4b29499f721a14c62c9137b5ec751", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "9be4b29499f721a14c62c9137b5ec751");
        }
    }

    @Override // com.sankuai.xm.im.message.handler.MessageHandler
    public int validate(BaseMessage2 message) {
        Object[] objArr = {message};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When the call is redirected, the dispatched Integer is unboxed and returned, and no
        // checks below run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "019120b8f086e42326af748ca7783b40", 6917529027641081856L)) {
            return ((Integer) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "019120b8f086e42326af748ca7783b40")).intValue();
        }
        if (!(message instanceof ExtraFieldsMessage)) {
            return 10100;
        }
        ExtraFieldsMessage fieldsMessage = (ExtraFieldsMessage) message;
        // Base rules come first, so field checks only ever see a message that already passed them.
        int ret = super.validate(fieldsMessage);
        if (ret != 0) {
            return ret;
        }
        // Every field failure gives the same 10024, so a caller cannot tell which of the five
        // fields was rejected.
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
        // Always 0 here, because any nonzero base result returned earlier.
        return ret;
    }
}
