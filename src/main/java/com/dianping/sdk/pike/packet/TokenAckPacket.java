/*
 * Holds a token reply with a status, a token and a session id, and reports success only when the
 * status is 1; the type code is 6.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TokenAckPacket extends Packet {

    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("tk")
    public String token;

    @Expose
    @SerializedName("si")
    public String sessionId;

    @Override
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public int getType() {
        return 6;
    }
}
