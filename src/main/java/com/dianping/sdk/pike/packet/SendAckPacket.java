/*
 * Builds an acknowledgement sent as a send action with type code 13 and key pike_ack_send,
 * carrying the method, business id and status. It keeps the base class's no-op hooks.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SendAckPacket extends BaseSendAction {
    @Expose
    @SerializedName("m")
    public String method;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("s")
    public int status;

    public SendAckPacket() {
    }

    @Override
    public int getType() {
        return 13;
    }

    @Override
    public String getKey() {
        return "pike_ack_send";
    }
}
