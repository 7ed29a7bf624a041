/*
 * Holds a bare status reply that counts as successful only when the status equals 1; the type code
 * is 10.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class StatusPacket2 extends Packet {

    @Expose
    @SerializedName("s")
    public int status;

    @Override
    public boolean isSuccess() {
        return status == 1;
    }

    @Override
    public int getType() {
        return 10;
    }
}
