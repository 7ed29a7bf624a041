/*
 * Holds a status reply for a business id together with a collection of tags, treating status 1 as
 * success; the type code is 12.
 */
package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.Collection;

public class CollectionPacket extends Packet {

    @Expose
    @SerializedName("s")
    public int status;

    @Expose
    @SerializedName("b")
    public String bizId;

    /**
     * 集合标签
     */
    @Expose
    @SerializedName("t")
    public Collection<String> tags;

    @Override
    public boolean isSuccess() {
        // Any status other than 1, including the default 0 left when the s key is absent, counts
        // as failure.
        return status == 1;
    }

    @Override
    public int getType() {
        return 12;
    }
}
