/*
 * Holds an auth reply whose public fields Gson fills from short JSON keys, and it always reports
 * the fixed type code 34.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Map;

public class AuthResponsePacket extends Packet {

    @Expose
    @SerializedName("s")
    public boolean success;

    @Expose
    @SerializedName("r")
    public boolean retry;

    @Expose
    @SerializedName("al")
    public String alias;

    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("e")
    public Map<String, String> extras;

    /**
     * Unlike the status packets, success here is the boolean s field itself, not a status code
     * compared with 1.
     */
    @Override
    public boolean isSuccess() {
        return success;
    }

    @Override
    public int getType() {
        return 34;
    }
}
