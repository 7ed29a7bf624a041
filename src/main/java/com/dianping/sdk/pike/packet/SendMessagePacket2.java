/*
 * Holds a message for a business id with an order number, method, raw content bytes, signature and
 * timestamp, all mapped by Gson to one- or two-letter keys; the type code is 14.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendMessagePacket2 extends Packet {

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("o")
    public long order;

    @Expose
    @SerializedName("m")
    public String method;

    @Expose
    @SerializedName("c")
    public byte[] content;

    @Expose
    @SerializedName("s")
    public String signature;

    @Expose
    @SerializedName("t")
    public long timestamp;

    @Override
    public int getType() {
        return 14;
    }
}
