package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

/**
 * Packet of type 8 carrying a business name and its alias collection; it counts as successful only
 * when status is 1, whereas ResultPacket treats 0 as success.
 */
public class AliasListPacket extends Packet {
    @Expose
    @SerializedName("b")
    public String bizName;
    @Expose
    @SerializedName("al")
    public Collection<String> aliases;
    @Expose
    @SerializedName("s")
    public int status;
    @Override
    public boolean isSuccess() {
        return this.status == 1;
    }

    @Override
    public int getType() {
        return 8;
    }
}
