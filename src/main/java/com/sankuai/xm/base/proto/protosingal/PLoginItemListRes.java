/*
 * Decodes a list reply whose entries are themselves SignalDataMessage packets. Unlike the
 * neighbouring classes, it extends ProtoBase. unmarshal reads an int count and a short item total.
 * For each item it pops one block, has a new SignalDataMessage decode it, and appends the result
 * to items, which the constructor creates empty.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoBase;

import java.util.ArrayList;

public class PLoginItemListRes extends ProtoBase {
    public static ChangeQuickRedirect redirector;
    public int count;
    public ArrayList<SignalDataMessage> items;

    public PLoginItemListRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "0f1763a9b21893e1b7434cc7a9eaa245", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "0f1763a9b21893e1b7434cc7a9eaa245");
        } else {
            this.items = new ArrayList<>();
        }
    }

    @Override // com.sankuai.xm.base.proto.protobase.ProtoBase
    public void unmarshal(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "e6c1f1dbf0eccd290f2f5ac94848a2a3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "e6c1f1dbf0eccd290f2f5ac94848a2a3");
            return;
        }
        super.unmarshal(data);
        // count is stored as received. It does not bound the loop; the short read next decides how
        // many blocks are read.
        this.count = popInt();
        short size = popShort();
        // The loop runs at most 32767 times. A negative size skips it, leaving items empty.
        for (int i = 0; i < size; i++) {
            SignalDataMessage signalDataMessage = new SignalDataMessage();
            // Each item gets its own block. For example, size 2 pops two blocks and grows items by
            // two. items is created only in the constructor, so a second unmarshal on the same
            // object appends to the earlier entries.
            signalDataMessage.unmarshal(popBlock());
            this.items.add(signalDataMessage);
        }
    }
}
