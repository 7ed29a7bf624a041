package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * One Gson-mapped entry of an aggregated batch, pairing text under the JSON key m with code under
 * c.
 */
public class MessageItem {
    @Expose
    @SerializedName("m")
    public String text;

    @Expose
    @SerializedName("c")
    public String code;
}
