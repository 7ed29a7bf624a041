package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeLogger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Outgoing aggregated message of packet type 27 under the key pike_agg_msg_send; its callbacks run
 * the BaseSendAction handling first and then log the result with the messageId.
 */
public class AggSendPacket extends BaseSendAction {
    @Expose
    @SerializedName("b")
    public String bizId;

    @Expose
    @SerializedName("r")
    public String receiver;

    @Expose
    @SerializedName("c")
    public String payload;

    /**
     * priority is a byte, so only values from -128 to 127 fit.
     */
    @Expose
    @SerializedName("p")
    public byte priority;

    @Expose
    @SerializedName("a")
    public String clientId;

    @Expose
    @SerializedName("m")
    public String messageId;

    @Override
    public void onSuccess() {
        super.onSuccess();
        // If messageId is null, String.format writes the text null in its place.
        PikeLogger.log("SendAction", String.format("send agg message success, messageId: %s.", messageId));
    }

    @Override
    public void onFailure(int errCode) {
        // The super call comes first, so the failure is logged only after the base handling
        // returns; errCode is printed as a decimal through %s.
        super.onFailure(errCode);
        PikeLogger.log("SendAction", String.format("send agg message failed, messageId: %s, errCode %s.", messageId, errCode));
    }

    @Override
    public String getKey() {
        return "pike_agg_msg_send";
    }

    @Override
    public int getType() {
        return 27;
    }
}
