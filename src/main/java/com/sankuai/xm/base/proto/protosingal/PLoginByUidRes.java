/*
 * Decodes the reply to a login by user id. The constructor clears every field, and unmarshal
 * refills them in a fixed order: result code, uid, three strings, then a map from short keys to
 * int values. extras is replaced only when popMap returns a map. Otherwise it keeps its earlier
 * value, which is null on a new object. toString prints every field except extras.
 */
package com.sankuai.xm.base.proto.protosingal;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.HashMap;
import java.util.Map;

public class PLoginByUidRes extends ProtoPacket {
    public static ChangeQuickRedirect redirector;
    public int resCode;
    public long uid;
    public String cookie;
    public String lastDeviceData;
    public String alToken;
    public HashMap<Short, Integer> extras;

    public PLoginByUidRes() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        // If a patch is dispatched here, the clearing assignments below do not run.
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "226bdb451c256a7865c6f60762223d79", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "226bdb451c256a7865c6f60762223d79");
            return;
        }
        this.resCode = 0;
        this.uid = 0L;
        this.cookie = null;
        this.lastDeviceData = null;
        this.alToken = null;
        this.extras = null;
    }

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public void unmarshal(byte[] data) {
        Object[] objArr = {data};
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "496aca920d8ccde08629dd06a7c3cc7a", 6917529027641081856L)) {
            PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "496aca920d8ccde08629dd06a7c3cc7a");
            return;
        }
        super.unmarshal(data);
        // The field order here is the packet layout: an int, a long, three length-carrying strings
        // and a map. Reordering these lines would misread every later field.
        this.resCode = popInt();
        this.uid = popLong();
        this.cookie = popString();
        this.lastDeviceData = popString();
        this.alToken = popString();
        // popMap gets a Short and an Integer, matching the key and value types declared for
        // extras.
        Map map = popMap(Short.valueOf((short) 0), Integer.valueOf(0));
        if (map != null) {
            // The result is cast to HashMap to fit the field type.
            this.extras = (HashMap) map;
        }
    }

    @Override
    public String toString() {
        Object[] objArr = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = redirector;
        if (PatchProxy.isSupport(objArr, this, changeQuickRedirect, false, "5f8651bcc7f70627c3a541950c5a05d3", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(objArr, this, changeQuickRedirect, false, "5f8651bcc7f70627c3a541950c5a05d3");
        }
        // extras is not included in the text.
        return "PLoginByUidRes{resCode=" + this.resCode + ", uid=" + this.uid + ", cookie='" + this.cookie + "', lastDeviceData='" + this.lastDeviceData + "', alToken='" + this.alToken + "'}";
    }
}
