package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Packet of type 32 reporting an outcome for a bizId and receiver; status 0 means success, -1
 * means error, and any other value means neither.
 */
public class ResultPacket extends Packet {
    @Expose
    @SerializedName("t")
    public int type;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("r")
    public String receiver;

    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public boolean isSuccess() {
        return status == 0;
    }

    @Override
    public boolean isError() {
        return status == -1;
    }

    @Override
    public int getType() {
        return 32;
    }

    public boolean isTypeOne() {
        return type == 1;
    }
}
