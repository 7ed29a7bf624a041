package com.dianping.sdk.pike.packet;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Request to pull aggregated messages, sent as packet type 29 under the key pike_agg_pull; each
 * field is exposed to Gson under a short JSON name, such as b for bizId.
 */
public class AggPullPacket extends BaseSendAction {
    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("r")
    public String receiver;

    /**
     * lastTime and lastMessage use the same JSON names, lt and lm, as the matching fields of
     * AggMessagesPacket.
     */
    @Expose
    @SerializedName("lt")
    public long lastTime;

    @Expose
    @SerializedName("lm")
    public String lastMessage;

    @Expose
    @SerializedName("lc")
    public int lastCount;

    @Expose
    @SerializedName("c")
    public int count;

    @Expose
    @SerializedName("lvc")
    public int lastVersion;

    @Expose
    @SerializedName("l")
    public String label;

    @Override
    public int getType() {
        return 29;
    }

    @Override
    public String getKey() {
        return "pike_agg_pull";
    }
}
