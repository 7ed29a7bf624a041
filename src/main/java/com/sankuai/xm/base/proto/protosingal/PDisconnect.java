/*
 * Holds a disconnect-style packet carrying a Byte-to-Short map. marshall stamps a fixed URI,
 * pushes the map and lets ProtoPacket build the bytes, while unmarshall lets ProtoPacket parse its
 * part before popping the map. Each method first asks PatchProxy whether a patched implementation
 * applies and, if so, returns that result instead of running its own body.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Map;

public class PDisconnect extends ProtoPacket {

    public static ChangeQuickRedirect changeRedirect;
    /**
     * Set only by unmarshall and null before then; marshall pushes whatever it holds at that
     * moment.
     */
    private Map<Byte, Short> res;

    @Override
    public byte[] marshall() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "ab7de6cba645a509948c84b9cf4f3c8e", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "ab7de6cba645a509948c84b9cf4f3c8e");
        }
        // URI and map are set before super.marshall() so the parent sees both when it builds the
        // byte array.
        setUri(196717);
        pushMap(res);
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeRedirect, false, "f8102e817ea270865bb3e8342955c76f", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeRedirect, false, "f8102e817ea270865bb3e8342955c76f");
            return;
        }
        super.unmarshall(data);
        // Runs after super.unmarshall so the map is read from where the parent's parsing stopped;
        // the Byte and Short arguments match the map's key and value types.
        res = popMap(Byte.valueOf((byte) 0), Short.valueOf((short) 0));
    }

    public Map<Byte, Short> getRes() {
        return res;
    }

    @Override
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeRedirect, false, "12978a406c4c3d7b9890fb3003d68fb4", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeRedirect, false, "12978a406c4c3d7b9890fb3003d68fb4");
        }
        StringBuilder sb = new StringBuilder("PDisconnect={");
        // A null map is left out, giving PDisconnect={}.
        if (res != null) {
            sb.append("res = ").append(res.toString());
        }
        sb.append('}');
        return sb.toString();
    }
}
