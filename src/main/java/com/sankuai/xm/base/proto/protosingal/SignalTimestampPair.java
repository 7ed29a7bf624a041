/*
 * Decodes a signal holding a long timestamp followed by two short codes, read after SignalPacket's
 * part of the buffer. The constructor zeroes all three fields so an instance that is never
 * unmarshalled reads as zeros, and each method defers to a patch when PatchProxy supports one.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

public class SignalTimestampPair extends SignalPacket {

    public static ChangeQuickRedirect changeRedirect;
    public long timestamp;
    public short firstCode;
    public short secondCode;

    public SignalTimestampPair() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "d42058e0ec3c0e73f808a7acf062e875", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "d42058e0ec3c0e73f808a7acf062e875");
        } else {
            timestamp = 0;
            firstCode = 0;
            secondCode = 0;
        }
    }

    @Override
    public void unmarshall(byte[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeRedirect, false, "eba706de73bc4d42ebb554b259c132fb", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeRedirect, false, "eba706de73bc4d42ebb554b259c132fb");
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
