/*
 * Decodes a message made of an int size, a short kind and a string, read in that order after
 * ProtoPacket's own parsing. Both entry points, a byte array or a ByteBuffer, run the parent's
 * buffer parse and then the same three pops, and each defers to a patch when PatchProxy supports
 * one.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.nio.ByteBuffer;

public class SignalDataMessage extends ProtoPacket {

    public static ChangeQuickRedirect changeRedirect;
    public short kind;
    public int size;
    public String text;

    @Override
    public void unmarshall(byte[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeRedirect, false, "bdd0c754cdeac397ee2f624b0400641c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeRedirect, false, "bdd0c754cdeac397ee2f624b0400641c");
        } else {
            // The array is wrapped and passed to the parent's buffer parse, so both entry points
            // read the same layout.
            super.unmarshallBuffer(ByteBuffer.wrap(buffer));
            size = popInt();
            kind = popShort();
            text = popString();
        }
    }

    @Override
    public void unmarshallBuffer(ByteBuffer buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeRedirect, false, "d86004f93dc0ea5a86fd7db406efe39c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeRedirect, false, "d86004f93dc0ea5a86fd7db406efe39c");
        } else {
            super.unmarshallBuffer(buffer);
            size = popInt();
            kind = popShort();
            text = popString();
        }
    }
}
