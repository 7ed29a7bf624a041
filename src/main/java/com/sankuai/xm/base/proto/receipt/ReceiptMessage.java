/*
 * Decodes a read-receipt packet. super.unmarshall handles the data first. The method then pops a
 * uuid string, a message id, cts, a device type byte and a session sequence id, in that fixed
 * order. Three of these five values have getters.
 */
package com.sankuai.xm.base.proto.receipt;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class ReceiptMessage extends ProtoPacket {
    public static ChangeQuickRedirect patchRedirect;

    public String getMsgUuid() {
        return this.msgUuid;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public long getSessionSeqId() {
        return this.sessionSeqId;
    }

    private String msgUuid;
    private long msgId;
    private long cts;
    private byte deviceType;
    private long sessionSeqId;

    @Override
    public void unmarshall(byte[] data) {
        Object[] params = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // When PatchProxy.isSupport reports a replacement for this method, accessDispatch runs it
        // instead and the decoding below is skipped.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "4dfe6966c92718169d2e2f467cf78867", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "4dfe6966c92718169d2e2f467cf78867");
            return;
        }
        // The pops take no offset, so they read values strictly in sequence after the base call.
        // Reordering them would assign every later value to the wrong field.
        super.unmarshall(data);
        this.msgUuid = popString();
        this.msgId = popLong();
        this.cts = popLong();
        this.deviceType = popByte();
        this.sessionSeqId = popLong();
    }
}
