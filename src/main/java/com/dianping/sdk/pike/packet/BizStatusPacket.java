/*
 * Holds a status reply for a business id, where isSuccess is true only when the status code equals
 * 1; the type code is 24.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BizStatusPacket extends Packet {

    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Override
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public int getType() {
        return 24;
    }
}
