/*
 * Decodes a signal with a long timestamp and then two short codes, read after SignalPacket's part
 * of the buffer. The constructor zeroes all three fields so an unparsed instance reads as zeros,
 * and each method defers to a patch when PatchProxy supports one.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class SignalTimestampPairAlt extends SignalPacket {

    public static ChangeQuickRedirect changeRedirect;
    public long timestamp;
    public short firstCode;
    public short secondCode;

    public SignalTimestampPairAlt() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "366a14114d75e55de8dfaaee39594c2b", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "366a14114d75e55de8dfaaee39594c2b");
        } else {
            timestamp = 0;
            firstCode = 0;
            secondCode = 0;
        }
    }

    @Override
    public void unmarshall(byte[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeRedirect, false, "6456871cc39a48989764bed823904b89", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeRedirect, false, "6456871cc39a48989764bed823904b89");
            return;
        }
        // The parent must consume its part first; the long is popped before the two shorts,
        // matching their order in the stream.
        super.unmarshall(buffer);
        timestamp = popLong();
        firstCode = popShort();
        secondCode = popShort();
    }
}
