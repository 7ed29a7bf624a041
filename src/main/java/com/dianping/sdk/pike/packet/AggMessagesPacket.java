package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * Gson-mapped aggregated message batch of packet type 30, carrying bizId, receiver, lastMessage,
 * lastTime, pullTime and the MessageItem entries.
 */
public class AggMessagesPacket extends Packet {
    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("r")
    public String receiver;

    @Expose
    @SerializedName("lm")
    public String lastMessage;

    @Expose
    @SerializedName(("lt"))
    public long lastTime;

    @Expose
    @SerializedName("pt")
    public long pullTime;

    @Expose
    @SerializedName("ms")
    public Collection<MessageItem> messages;

    public int offset;
    public int limit;

    @Override
    public int getType() {
        return 30;
    }
}
