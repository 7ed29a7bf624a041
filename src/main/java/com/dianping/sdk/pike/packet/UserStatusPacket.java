package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class UserStatusPacket extends Packet {

    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("u")
    public String userId;

    /**
     * Status 1 means success; every other value, including the default 0, fails.
     */
    @Override
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public int getType() {
        return 26;
    }
}
