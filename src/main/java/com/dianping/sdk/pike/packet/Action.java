/*
 * Subclasses supply the key and the reset, success and failure hooks; the type number and the JSON
 * data come from Packet.
 */
package com.dianping.sdk.pike.packet;

/**
 * A packet that the client sends and that is answered: its key names it among pending sends, and
 * it is told how the send ended.
 */
public abstract class Action extends Packet {

    public abstract String getKey();

    public abstract void reset();

    public abstract void onSuccess();

    public abstract void onFailure(int errCode);
}
