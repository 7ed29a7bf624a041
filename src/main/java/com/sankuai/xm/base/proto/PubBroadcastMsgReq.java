/*
 * Decodes a broadcast message request from raw bytes into fields that callers read through
 * getters. unmarshal first lets the ProtoPacket base take the data, then pulls each field in a
 * fixed sequence with the inherited pop helpers, so the order of those calls has to match how the
 * bytes were written. Every method first asks PatchProxy whether a patch is registered in
 * changeQuickRedirect; if one is, the call is handed to it and the body below is skipped. toString
 * renders all twelve fields for logging.
 */
package com.sankuai.xm.base.proto;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

import java.util.Arrays;

public class PubBroadcastMsgReq extends ProtoPacket {
    public static ChangeQuickRedirect changeQuickRedirect;
    private byte deviceType;
    private long cts;
    private long msgId;
    private long fromUid;
    private short toAppId;
    private String msgUuid;
    private int type;
    private byte[] message;
    private int pushType;
    private int delta;
    private String extension;
    /**
     * Starts at -1 from the constructor rather than the default 0; unmarshal later replaces it
     * with the value read from the packet.
     */
    private byte toDeviceTypes;

    public PubBroadcastMsgReq() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "5608dab363d96c176d268003c01b39ed", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "5608dab363d96c176d268003c01b39ed");
            return;
        }
        // Set only on the unpatched path; when a patch takes over construction, this -1 default is
        // not applied here.
        this.toDeviceTypes = -1;
    }

    public String getMsgUuid() {
        return this.msgUuid;
    }

    public long getFromUid() {
        return this.fromUid;
    }

    public byte[] getMessage() {
        return this.message;
    }

    public long getCts() {
        return this.cts;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public short getToAppId() {
        return this.toAppId;
    }

    public String getExtension() {
        return this.extension;
    }

    @Override // com.sankuai.xm.base.proto.protobase.ProtoPacket
    public void unmarshal(byte[] data) {
        if (PatchProxy.isSupport(new Object[]{data}, this, changeQuickRedirect, false, "eb1d89bb2a63a11f12910ed0f734e122", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{data}, this, changeQuickRedirect, false, "eb1d89bb2a63a11f12910ed0f734e122");
            return;
        }
        // Runs before any pop call so that the reads below start from the bytes passed in.
        super.unmarshal(data);
        this.deviceType = popByte();
        this.msgUuid = popString();
        this.msgId = popLong();
        this.fromUid = popLong();
        this.toAppId = popShort();
        this.type = popInt();
        // The payload is kept as a raw byte array, and getMessage returns this same array
        // reference.
        this.message = popBytes();
        this.cts = popLong();
        this.pushType = popInt();
        this.delta = popInt();
        this.extension = popString();
        // Read last, so a packet that ends before this byte does not fill it the same way as the
        // earlier fields.
        this.toDeviceTypes = popByte();
    }

    @Override // java.lang.Object
    public String toString() {
        if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "a576b489f4a952d1e01a05bbedf74aa4", 6917529027641081856L)) {
            return (String) PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "a576b489f4a952d1e01a05bbedf74aa4");
        }
        // The byte and short fields are cast to int so they print as numbers, and message is
        // printed element by element by Arrays.toString, or as null when it was never set.
        return "PPubBoardcastMsgReq{deviceType=" + ((int) this.deviceType) + ", msgUuid='" + this.msgUuid + "', msgId=" + this.msgId + ", fromUid=" + this.fromUid + ", toAppId=" + ((int) this.toAppId) + ", type=" + this.type + ", message=" + Arrays.toString(this.message) + ", cts=" + this.cts + ", pushType=" + this.pushType + ", delta=" + this.delta + ", extension=" + this.extension + ", toDeviceTypes=" + ((int) this.toDeviceTypes) + '}';
    }
}
