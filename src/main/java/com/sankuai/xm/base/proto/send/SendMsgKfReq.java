/*
 * Encodes and decodes a send request that adds bid and pushType to the common message fields.
 * marshall pushes sixteen fields and returns the result of super.marshall. unmarshall lets the
 * base handle the data, then pops the same sixteen fields in the same order. toString lists the
 * fields, labelling fromUid as senderUid and toUid as receiverUid.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.util.Arrays;

public class SendMsgKfReq extends SendMessageBase {
    /**
     * This static hook is separate from the inherited patchRedirect, and all three methods in this
     * class check it.
     */
    public static ChangeQuickRedirect patchRedirect16;

    @Override
    public byte[] marshall() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect16;
        // When a replacement is registered, its returned array is the whole encoding and nothing
        // is pushed.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "dbf45469d121acb59a0571d2250759a9", 6917529027641081856L)) {
            return (byte[]) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "dbf45469d121acb59a0571d2250759a9");
        }
        // Field order mirrors unmarshall.
        pushByte(this.deviceType);
        pushString(this.msgUuid);
        pushLong(this.msgId);
        pushLong(this.fromUid);
        pushLong(this.toUid);
        pushShort(this.toAppId);
        // bid sits between toAppId and type. SendMsgReq has no such slot, so the two request
        // encodings differ from this point onward.
        pushLong(this.bid);
        pushInt(this.type);
        pushBytes(this.message);
        pushString(this.fromName);
        pushLong(this.cts);
        // pushType follows cts, and here direction is written before retries, the reverse of
        // SendMsgReq.
        pushInt(this.pushType);
        pushByte(this.direction);
        pushByte(this.retries);
        pushString(this.extension);
        pushShort(this.channel);
        // The base marshall is called last and its result is returned, so every field must be
        // pushed before this line.
        return super.marshall();
    }

    @Override
    public void unmarshall(byte[] data) {
        Object[] params = {data};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect16;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "2a42e3755ebcf105e115e26294fd1fa9", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "2a42e3755ebcf105e115e26294fd1fa9");
            return;
        }
        // The pop sequence must match marshall exactly; a single mismatched type shifts every
        // field after it.
        super.unmarshall(data);
        this.deviceType = popByte();
        this.msgUuid = popString();
        this.msgId = popLong();
        this.fromUid = popLong();
        this.toUid = popLong();
        this.toAppId = popShort();
        this.bid = popLong();
        this.type = popInt();
        this.message = popBytes();
        this.fromName = popString();
        this.cts = popLong();
        this.pushType = popInt();
        this.direction = popByte();
        this.retries = popByte();
        this.extension = popString();
        this.channel = popShort();
    }

    @Override
    public String toString() {
        Object[] params = new Object[0];
        ChangeQuickRedirect changeQuickRedirect = patchRedirect16;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "d7c8ef58733227a639363395d44d6b2d", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "d7c8ef58733227a639363395d44d6b2d");
        }
        // Byte and short fields are cast to int so they print as numbers. Arrays.toString lists
        // the payload element by element and prints the text null for a null array.
        return "PKFSendMsgKFReq{deviceType=" + ((int) this.deviceType) + ", msgUuid='" + this.msgUuid + '\'' + ", msgId=" + this.msgId + ", senderUid=" + this.fromUid + ", receiverUid=" + this.toUid + ", toAppId=" + ((int) this.toAppId) + ", bid=" + this.bid + ", type=" + this.type + ", message=" + Arrays.toString(this.message) + ", cts=" + this.cts + ", fromName='" + this.fromName + '\'' + ", pushType=" + this.pushType + ", direction=" + ((int) this.direction) + ", extension=" + this.extension + ", retries=" + ((int) this.retries) + ", channel=" + ((int) this.channel) + '}';
    }
}
