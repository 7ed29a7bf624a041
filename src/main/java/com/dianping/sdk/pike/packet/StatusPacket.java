package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Packet of type 16 that is successful only for status 1, so status 0, which StatusAckPacket
 * accepts, is not success here.
 */
public class StatusPacket extends Packet {
    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public boolean isSuccess() {
        return this.status == 1;
    }

    @Override
    public int getType() {
        return 16;
    }
}
