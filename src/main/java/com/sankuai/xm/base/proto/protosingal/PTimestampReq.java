/*
 * Builds an outgoing request holding one timestamp. A caller sets the public timestamp field,
 * which starts at zero, and then calls marshal. marshal sets the request URI, pushes the value as
 * a long and returns what the base marshal produces.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PTimestampReq extends ProtoPacket {
    public static ChangeQuickRedirect redirector;
    public long timestamp;

    public PTimestampReq() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "28945185af28c3527adc5a4a1b054b31", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "28945185af28c3527adc5a4a1b054b31");
        } else {
            this.timestamp = 0L;
        }
    }

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public byte[] marshal() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d9d93dc79a62598a5ac1cb037e9580ee", 6917529027641081856L)) {
            // A patched marshal returns its own bytes, and neither the URI nor the timestamp is
            // pushed here.
            return (byte[]) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d9d93dc79a62598a5ac1cb037e9580ee");
        }
        // setUri and pushLong both run before super.marshal, whose return value is handed back as
        // the encoded request.
        setUri(196725);
        pushLong(this.timestamp);
        return super.marshal();
    }
}
