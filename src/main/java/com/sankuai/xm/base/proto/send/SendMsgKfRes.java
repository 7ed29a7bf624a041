/*
 * Decodes the reply to a send request that carries a bid. After the base class handles the data,
 * unmarshall pops a result code, message uuid, message id, cts and device type into the
 * SendAckBase fields. toString lists them.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public class SendMsgKfRes extends SendAckBase {
    public static ChangeQuickRedirect patchRedirect;

    @Override
    public void unmarshall(byte[] data) {
        Object[] params = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // A registered PatchProxy replacement takes over decoding, and the pops below are skipped.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "179285932f58878b9091ff6e9b138c0c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "179285932f58878b9091ff6e9b138c0c");
            return;
        }
        // The read order int, string, long, long, byte is fixed by the layout. lastSeq, flags and
        // sessionSeqId are not read here, so on a new object they stay 0.
        super.unmarshall(data);
        this.rescode = popInt();
        this.msgUuid = popString();
        this.msgId = popLong();
        this.cts = popLong();
        this.deviceType = popByte();
    }

    @Override
    public String toString() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "da17e159b151d696405bec8f135f0e33", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "da17e159b151d696405bec8f135f0e33");
        }
        return "PKFSendMsgKFRes{msgUuid='" + this.msgUuid + '\'' + ", msgId=" + this.msgId + ", cts=" + this.cts + ", rescode=" + this.rescode + ", deviceType=" + ((int) this.deviceType) + ", sessionSeqId=" + this.sessionSeqId + '}';
    }
}
