/*
 * Holds the fields of an outgoing message that the send request packets share. Callers fill them
 * through the setters. A subclass's marshall writes a chosen subset to the wire, and its
 * unmarshall refills the same protected fields. Setters taking a long box the value and first let
 * PatchProxy replace the call; the other setters assign directly. No setter checks its argument.
 */
package com.sankuai.xm.base.proto.send;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;
import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class SendMessageBase extends ProtoPacket {
    public static ChangeQuickRedirect patchRedirect;

    public byte getDeviceType() {
        return this.deviceType;
    }

    public void setDeviceType(byte deviceType) {
        this.deviceType = deviceType;
    }

    public String getMsgUuid() {
        return this.msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    /**
     * Both request subclasses write deviceType and then msgUuid as the first two values of their
     * encoding.
     */
    protected byte deviceType;
    protected String msgUuid;
    protected long fromUid;
    protected long toUid;
    protected short toAppId;
    /**
     * Only SendMsgKfReq puts bid on the wire, right after toAppId.
     */
    protected long bid;
    /**
     * Written as an int by both request subclasses; it can be set here but has no getter.
     */
    protected int type;
    /**
     * setMessage and getMessage pass the array reference itself. Changing the array after setting
     * it changes what marshall later writes.
     */
    protected byte[] message;
    protected String fromName;
    protected String tag;
    /**
     * Neither request subclass's marshall writes sequence, readTime, status, ack, ackTime,
     * sessionSeqId, clientTag, tag or priority. These values live only in the object.
     */
    protected long sequence;
    protected long cts;
    protected long msgId;
    protected String extension;
    protected long readTime;
    /**
     * retries and direction are single bytes. SendMsgReq writes retries before direction, while
     * SendMsgKfReq writes direction before retries.
     */
    protected byte retries;
    protected int status;
    protected boolean ack;
    protected short channel;
    /**
     * Only SendMsgKfReq writes pushType, between cts and direction.
     */
    protected int pushType;
    protected byte direction;
    protected long ackTime;
    protected long sessionSeqId;
    protected String clientTag;
    protected byte priority;

    public long getFromUid() {
        return this.fromUid;
    }

    public void setFromUid(long fromUid) {
        // The argument is boxed into params so PatchProxy.isSupport can inspect it. If a
        // replacement exists, accessDispatch handles the call and this body leaves fromUid
        // unchanged.
        Object[] params = {new Long(fromUid)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "8ab950f50b40713acdb2c80f61e91702", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "8ab950f50b40713acdb2c80f61e91702");
            return;
        }
        this.fromUid = fromUid;
    }

    public long getToUid() {
        return this.toUid;
    }

    public void setToUid(long toUid) {
        // Same PatchProxy guard as setFromUid; with no replacement it simply stores toUid.
        Object[] params = {new Long(toUid)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "9684d05674b2de9a98fdb5a0eb9204fe", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "9684d05674b2de9a98fdb5a0eb9204fe");
            return;
        }
        this.toUid = toUid;
    }

    public long getSequence() {
        return this.sequence;
    }

    public void setSequence(long sequence) {
        // Same guard pattern; with no replacement the sequence value is stored as given.
        Object[] params = {new Long(sequence)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "f820c0a6e8ed3f305ab67a5cc279e201", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "f820c0a6e8ed3f305ab67a5cc279e201");
            return;
        }
        this.sequence = sequence;
    }

    public void setType(int type) {
        this.type = type;
    }

    public byte[] getMessage() {
        return this.message;
    }

    public void setMessage(byte[] message) {
        this.message = message;
    }

    public String getFromName() {
        return this.fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public String getTag() {
        return this.tag;
    }

    public void setTag(String tag) {
        this.tag = tag;
    }

    public long getCts() {
        return this.cts;
    }

    public void setCts(long cts) {
        // Same guard pattern; with no replacement cts is stored unchanged.
        Object[] params = {new Long(cts)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "4a349ac30c8bd466e96f9808ce6d1aa3", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "4a349ac30c8bd466e96f9808ce6d1aa3");
            return;
        }
        this.cts = cts;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public void setMsgId(long msgId) {
        // Same guard pattern; with no replacement msgId is assigned directly.
        Object[] params = {new Long(msgId)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "afa44e639f24e63c61cc9e6244063466", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "afa44e639f24e63c61cc9e6244063466");
            return;
        }
        this.msgId = msgId;
    }

    public String getExtension() {
        return this.extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }

    public long getReadTime() {
        return this.readTime;
    }

    public void setRetries(byte retries) {
        this.retries = retries;
    }

    public int getStatus() {
        return this.status;
    }

    public boolean isAck() {
        return this.ack;
    }

    public void setAck(boolean ack) {
        this.ack = ack;
    }

    public short getChannel() {
        return this.channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public short getToAppId() {
        return this.toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public long getBid() {
        return this.bid;
    }

    public void setBid(long bid) {
        Object[] params = {new Long(bid)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        // Same guard pattern; bid is stored only when no replacement takes the call.
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "34f3de781d118df3591c8067d3d50f08", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "34f3de781d118df3591c8067d3d50f08");
            return;
        }
        this.bid = bid;
    }

    public int getPushType() {
        return this.pushType;
    }

    public void setPushType(int pushType) {
        this.pushType = pushType;
    }

    public void setDirection(byte direction) {
        this.direction = direction;
    }

    public long getAckTime() {
        return this.ackTime;
    }

    public void setAckTime(long ackTime) {
        // Same guard pattern; ackTime is stored only when no replacement takes the call.
        Object[] params = {new Long(ackTime)};
        ChangeQuickRedirect changeQuickRedirect = patchRedirect;
        if (PatchProxy.isSupport(params, this, changeQuickRedirect, false, "1d85b4c82717ed95876c9c1bbe21facd", 6917529027641081856L)) {
            PatchProxy.accessDispatch(params, this, changeQuickRedirect, false, "1d85b4c82717ed95876c9c1bbe21facd");
            return;
        }
        this.ackTime = ackTime;
    }
}
