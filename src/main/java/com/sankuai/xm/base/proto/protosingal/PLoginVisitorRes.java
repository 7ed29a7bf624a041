/*
 * Decodes the reply to a visitor login. It reads the same layout as the uid login reply, except
 * that the third field lands in xsid. With no constructor, fields start at Java defaults, and
 * extras stays null unless popMap returns a map. toString omits lastDeviceData, alToken and
 * extras.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.HashMap;
import java.util.Map;

public class PLoginVisitorRes extends ProtoPacket {
    public static ChangeQuickRedirect redirector;
    public int resCode;
    public long uid;
    public String xsid;
    public String lastDeviceData;
    public String alToken;
    public HashMap<Short, Integer> extras;

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public void unmarshal(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // A dispatched patch replaces the whole decode, and no field is read.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "d0470078c3a6aa97eb75907a53dd4db8", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "d0470078c3a6aa97eb75907a53dd4db8");
            return;
        }
        super.unmarshal(data);
        this.resCode = popInt();
        this.uid = popLong();
        this.xsid = popString();
        this.lastDeviceData = popString();
        this.alToken = popString();
        // popMap gets a Short and an Integer matching the key and value types of extras. A null
        // result leaves extras untouched.
        Map map = popMap(Short.valueOf((short) 0), Integer.valueOf(0));
        if (map != null) {
            this.extras = (HashMap) map;
        }
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "6a198323ebdc58546e3ad9dcfd211089", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "6a198323ebdc58546e3ad9dcfd211089");
        }
        // resCode is printed under the lower-case label rescode. xsid appears before uid, although
        // uid is read first.
        return "PLoginVisitorRes{rescode=" + this.resCode + ", xsid='" + this.xsid + "', uid=" + this.uid + '}';
    }
}
