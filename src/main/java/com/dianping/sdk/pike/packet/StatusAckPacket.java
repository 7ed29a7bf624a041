package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Acknowledgement of packet type 28; status 0 and status 1 both count as success, -1 counts as
 * error, and any other value counts as neither.
 */
public class StatusAckPacket extends Packet {
    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public boolean isSuccess() {
        return status == 1 || status == 0;
    }

    @Override
    public boolean isError() {
        return status == -1;
    }

    @Override
    public int getType() {
        return 28;
    }
}
