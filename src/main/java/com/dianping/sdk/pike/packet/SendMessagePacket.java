package com.dianping.sdk.pike.packet;

import com.dianping.sdk.pike.PikeLogger;
import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

/**
 * Outgoing message of packet type 15 under the key pike_message_send; both callbacks first defer
 * to BaseSendAction, then log the messageId and, on failure, the error code.
 */
public class SendMessagePacket extends BaseSendAction {
    @Expose
    @SerializedName("a")
    public String clientId;

    @Expose
    @SerializedName("b")
    public String bizKey;

    /**
     * Unlike AggSendPacket, the payload here is raw bytes rather than a String.
     */
    @Expose
    @SerializedName("c")
    public byte[] payload;

    @Expose
    @SerializedName("m")
    public String messageId;

    @Override
    public void onSuccess() {
        super.onSuccess();
        // If messageId is null, String.format writes the text null in its place.
        PikeLogger.log("SendAction", String.format("send message success, messageId: %s.", messageId));
    }

    @Override
    public void onFailure(int errCode) {
        super.onFailure(errCode);
        PikeLogger.log("SendAction", String.format("send message failed, messageId: %s, errCode %s.", messageId, errCode));
    }

    @Override
    public String getKey() {
        return "pike_message_send";
    }

    @Override
    public int getType() {
        return 15;
    }
}
