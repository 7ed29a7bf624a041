/*
 * Decodes a batch signal: after SignalPacket parses its part, unmarshall pops an int count, a long
 * timestamp, three strings and a Short-to-Integer map in that fixed order. The constructor resets
 * every field to zero or null unless a patch takes over, so an instance that is never unmarshalled
 * reads as empty.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.SignalPacket;

import java.util.HashMap;
import java.util.Map;

public class SignalBatchMessage extends SignalPacket {

    public static ChangeQuickRedirect changeRedirect;
    public HashMap<Short, Integer> shortIntMap;
    public String thirdText;
    public String firstText;
    public String secondText;
    public int count;
    public long timestamp;

    public SignalBatchMessage() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "63c6faea3044bdd811d911e433bf768c", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "63c6faea3044bdd811d911e433bf768c");
        } else {
            count = 0;
            timestamp = 0;
            firstText = null;
            secondText = null;
            thirdText = null;
            shortIntMap = null;
        }
    }

    @Override
    public void unmarshall(byte[] buffer) {
        if (PatchProxy.isSupport(new Object[]{buffer}, this, changeRedirect, false, "c65ecdb72682efa2bd31da3f0eaeb2ea", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{buffer}, this, changeRedirect, false, "c65ecdb72682efa2bd31da3f0eaeb2ea");
            return;
        }
        // The pops must follow the parent parse and keep this order, since each reads the next
        // value in the stream; reordering them would misread every later field.
        super.unmarshall(buffer);
        count = popInt();
        timestamp = popLong();
        firstText = popString();
        secondText = popString();
        thirdText = popString();
        Map temp = popMap(Short.valueOf((short) 0), Integer.valueOf(0));
        // When popMap yields null, shortIntMap keeps its prior value, which is null on a freshly
        // constructed instance.
        if (temp != null) {
            shortIntMap = (HashMap) temp;
        }
    }
}
