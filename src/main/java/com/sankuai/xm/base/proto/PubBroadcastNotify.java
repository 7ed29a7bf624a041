/*
 * Decodes a short broadcast notification holding the sender uid, target app id, message id and a
 * delta. With no explicit constructor, every field stays at zero until unmarshal fills it.
 * unmarshal hands the data to ProtoPacket first, then reads the four values in a fixed order that
 * must match the byte layout. Each method defers to a PatchProxy patch when one is registered in
 * changeQuickRedirect.
 */
package com.sankuai.xm.base.proto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class PubBroadcastNotify extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    private long fromUid;
    private short toAppId;
    private long msgId;
    private int delta;

    public long getFromUid() {
        return this.fromUid;
    }

    public short getToAppId() {
        return this.toAppId;
    }

    public long getMsgId() {
        return this.msgId;
    }

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public void unmarshal(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "e3ab055b0bd97804a5de2cb99a6fd013", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "e3ab055b0bd97804a5de2cb99a6fd013");
            return;
        }
        super.unmarshal(data);
        this.fromUid = popLong();
        this.toAppId = popShort();
        this.msgId = popLong();
        // delta has no getter and is visible only through toString.
        this.delta = popInt();
    }

    @Override // java.lang.Object
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "d2893000d10be6f9e0f8943e48e748de", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "d2893000d10be6f9e0f8943e48e748de");
        }
        // toAppId is cast to int so it prints as a number rather than going through the short
        // overload.
        return "PPubBroadcastNotify{fromUid=" + this.fromUid + ", toAppId=" + ((int) this.toAppId) + ", msgId=" + this.msgId + ", delta=" + this.delta + '}';
    }
}
