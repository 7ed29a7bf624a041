/*
 * Reads a response made of an eight-byte timestamp followed by a short flag. Both values are
 * popped in that order after the base class has received the data.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class LongShortRes extends ProtoPacket {
    public static ChangeQuickRedirect redirector;
    public long timestamp;
    public short flag;

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public void unmarshal(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // A patched method takes over through PatchProxy. Nothing is popped, and both fields keep
        // their Java defaults.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d106ab541c2ce221728942cce75a3f6c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d106ab541c2ce221728942cce75a3f6c");
            return;
        }
        super.unmarshal(data);
        this.timestamp = popLong();
        // flag is read as a 16-bit value right after the timestamp. Neither value is
        // range-checked.
        this.flag = popShort();
    }
}
