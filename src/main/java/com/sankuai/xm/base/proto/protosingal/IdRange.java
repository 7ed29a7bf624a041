/*
 * Holds a pair of long ids read from an incoming packet. The constructor sets both to zero.
 * unmarshal passes the raw bytes to the base class, then reads minId and then maxId with popLong,
 * so the two values must arrive in that order.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class IdRange extends ProtoPacket {
    public static ChangeQuickRedirect redirector;
    public long maxId;
    public long minId;

    public IdRange() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // When PatchProxy reports a patch for this method, the patched code runs and the zero
        // defaults below are skipped.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "628543bb376ddcba1a5de251fb84dcfe", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "628543bb376ddcba1a5de251fb84dcfe");
            return;
        }
        this.minId = 0L;
        this.maxId = 0L;
    }

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public void unmarshal(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e7027653b1d6e9bf7dfc5524e0730112", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e7027653b1d6e9bf7dfc5524e0730112");
            return;
        }
        super.unmarshal(data);
        // The read order is fixed: the first long becomes minId. Swapping these two lines would
        // swap the ids.
        this.minId = popLong();
        this.maxId = popLong();
    }
}
