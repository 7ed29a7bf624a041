/*
 * Plain mutable holder of one message's header fields. The setters store values as given, with no
 * checks, so every field is 0 or null until it is set. Subclasses add only their content, and the
 * base MessageHandler.validate reads only the extension from this class.
 */
package com.sankuai.xm.im.message.bean;

/**
 * An IM message: who sent it to which chat, its ids, type, status and times. Each kind of message
 * is a subclass that adds its own content.
 */
public class BaseMessage2 {
    /**
     * msgId and msgUuid are two separate ids, and nothing here keeps them in step.
     */
    private long msgId;
    private String msgUuid;
    private int msgType;
    private int msgStatus;
    private long fromUid;
    private String fromName;
    private long toUid;
    private long chatId;
    private int category;
    /**
     * channel, toAppId and peerAppId are shorts, so a caller holding an int must narrow it. A
     * value above 32767 wraps to a negative number; for example, 40000 becomes -25536.
     */
    private short channel;
    private short toAppId;
    private short peerAppId;
    private long peerUid;
    private long cts;
    private long sts;
    private long seqId;
    /**
     * Free string that MessageHandler.validate passes to ProtoFieldUtils.isInvalidField. If that
     * check rejects it, validation returns 10024 for every kind of message.
     */
    private String extension;

    public long getMsgId() {
        return msgId;
    }

    public void setMsgId(long msgId) {
        this.msgId = msgId;
    }

    public String getMsgUuid() {
        return msgUuid;
    }

    public void setMsgUuid(String msgUuid) {
        this.msgUuid = msgUuid;
    }

    public int getMsgType() {
        return msgType;
    }

    public void setMsgType(int msgType) {
        this.msgType = msgType;
    }

    public int getMsgStatus() {
        return msgStatus;
    }

    public void setMsgStatus(int msgStatus) {
        this.msgStatus = msgStatus;
    }

    public long getFromUid() {
        return fromUid;
    }

    public void setFromUid(long fromUid) {
        this.fromUid = fromUid;
    }

    public String getFromName() {
        return fromName;
    }

    public void setFromName(String fromName) {
        this.fromName = fromName;
    }

    public long getToUid() {
        return toUid;
    }

    public void setToUid(long toUid) {
        this.toUid = toUid;
    }

    public long getChatId() {
        return chatId;
    }

    public void setChatId(long chatId) {
        this.chatId = chatId;
    }

    public int getCategory() {
        return category;
    }

    public void setCategory(int category) {
        this.category = category;
    }

    public short getChannel() {
        return channel;
    }

    public void setChannel(short channel) {
        this.channel = channel;
    }

    public short getToAppId() {
        return toAppId;
    }

    public void setToAppId(short toAppId) {
        this.toAppId = toAppId;
    }

    public short getPeerAppId() {
        return peerAppId;
    }

    public void setPeerAppId(short peerAppId) {
        this.peerAppId = peerAppId;
    }

    public long getPeerUid() {
        return peerUid;
    }

    public void setPeerUid(long peerUid) {
        this.peerUid = peerUid;
    }

    public long getCts() {
        return cts;
    }

    public void setCts(long cts) {
        this.cts = cts;
    }

    public long getSts() {
        return sts;
    }

    public void setSts(long sts) {
        this.sts = sts;
    }

    public long getSeqId() {
        return seqId;
    }

    public void setSeqId(long seqId) {
        this.seqId = seqId;
    }

    public String getExtension() {
        return extension;
    }

    public void setExtension(String extension) {
        this.extension = extension;
    }
}
