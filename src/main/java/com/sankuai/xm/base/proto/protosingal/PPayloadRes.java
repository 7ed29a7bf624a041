/*
 * Decodes a packet that carries a byte payload together with an id, a one-byte type and a
 * timestamp. All four fields are private, and the shown code offers a getter only for payload. id,
 * type and timestamp are therefore decoded but cannot be read from outside this class here.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PPayloadRes extends ProtoPacket {
    public static ChangeQuickRedirect redirector;

    private long id;

    private long timestamp;

    private byte[] payload;

    private byte type;

    public PPayloadRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // When a patch handles construction, id and payload are not reset here.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "1567ae2d603e505b280a38d814a2feb8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "1567ae2d603e505b280a38d814a2feb8");
            return;
        }
        this.id = 0L;
        // getPayload returns null until unmarshal has filled this field.
        this.payload = null;
    }

    public byte[] getPayload() {
        return this.payload;
    }

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public void unmarshal(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "c5c79b9e4168677689cf4d5183de3f08", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "c5c79b9e4168677689cf4d5183de3f08");
            return;
        }
        super.unmarshal(data);
        // The wire order is id, type, timestamp, payload, so the one-byte type sits between the
        // two longs. This differs from the order in which the fields are declared.
        this.id = popLong();
        this.type = popByte();
        this.timestamp = popLong();
        this.payload = popBytes();
    }
}
