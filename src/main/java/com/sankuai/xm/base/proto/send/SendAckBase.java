/*
 * Holds the fields common to send acknowledgements. Subclasses fill the protected fields in their
 * own unmarshall, and callers read rescode, msgUuid, msgId, cts, lastSeq and flags through the
 * getters.
 */
package com.sankuai.xm.base.proto.send;

import com.sankuai.xm.base.proto.protobase.ProtoPacket;

public class SendAckBase extends ProtoPacket {
    protected int rescode;
    protected String msgUuid;
    protected long msgId;
    protected long cts;
    protected byte deviceType;
    protected long sessionSeqId;
    protected long lastSeq;
    protected int flags;

    public String getMsgUuid() {
        return this.msgUuid;
    }

    public long getMsgId() {
        return this.msgId;
    }

    public long getCts() {
        return this.cts;
    }

    public int getRescode() {
        return this.rescode;
    }

    public long getLastSeq() {
        return this.lastSeq;
    }

    public int getFlags() {
        return this.flags;
    }
}
