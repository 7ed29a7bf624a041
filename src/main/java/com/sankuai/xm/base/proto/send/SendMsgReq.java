/*
 * Encodes and decodes the plain send request built on the common message fields. marshall pushes
 * fourteen fields and returns the result of super.marshall. unmarshall lets the base handle the
 * data, then pops those fourteen fields in the same order. Unlike SendMsgKfReq it has no bid or
 * pushType slot and writes retries before direction.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class SendMsgReq extends SendMessageBase {
    /**
     * This class's own static hook, separate from the inherited patchRedirect; all three methods
     * check it.
     */
    public static ChangeQuickRedirect patchRedirect17;

    @Override
    public byte[] marshall() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect17;
        // A registered replacement supplies the whole encoded array, and no field is pushed.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "0bfb85ec1dec19fa930e125ca5642383", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "0bfb85ec1dec19fa930e125ca5642383");
        }
        // Field order mirrors unmarshall.
        pushByte(this.deviceType);
        pushString(this.msgUuid);
        pushLong(this.msgId);
        pushLong(this.fromUid);
        pushLong(this.toUid);
        pushShort(this.toAppId);
        // type follows toAppId directly because this layout has no bid slot.
        pushInt(this.type);
        pushBytes(this.message);
        pushString(this.fromName);
        pushLong(this.cts);
        // retries precedes direction here; SendMsgKfReq uses the opposite order.
        pushByte(this.retries);
        pushByte(this.direction);
        pushString(this.extension);
        pushShort(this.channel);
        // super.marshall runs last and its bytes are returned, so anything pushed after it would
        // be missing.
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        Object[] params = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect17;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "493053359a8f7af1df97b365be65ebc4", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "493053359a8f7af1df97b365be65ebc4");
            return;
        }
        // The pops mirror marshall one for one. Changing a type or the order in only one of the
        // two methods desynchronises every later field.
        super.unmarshall(data);
        this.deviceType = popByte();
        this.msgUuid = popString();
        this.msgId = popLong();
        this.fromUid = popLong();
        this.toUid = popLong();
        this.toAppId = popShort();
        this.type = popInt();
        this.message = popBytes();
        this.fromName = popString();
        this.cts = popLong();
        this.retries = popByte();
        this.direction = popByte();
        this.extension = popString();
        this.channel = popShort();
    }

    @Override
    public String toString() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect17;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "f88db644b800a17f9d321ca1ef6d1463", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "f88db644b800a17f9d321ca1ef6d1463");
        }
        // Byte and short fields are cast to int so they print as numbers; the payload is printed
        // byte by byte.
        return "PKFSendMsgReq{deviceType=" + ((int) this.deviceType) + ", msgUuid='" + this.msgUuid + '\'' + ", msgId=" + this.msgId + ", fromUid=" + this.fromUid + ", toUid=" + this.toUid + ", toAppId=" + ((int) this.toAppId) + ", type=" + this.type + ", message=" + Arrays.toString(this.message) + ", cts=" + this.cts + ", fromName='" + this.fromName + '\'' + ", extension=" + this.extension + ", retries=" + ((int) this.retries) + ", direction=" + ((int) this.direction) + ", channel=" + ((int) this.channel) + '}';
    }
}
