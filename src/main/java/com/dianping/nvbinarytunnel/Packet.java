/*
 * Outgoing message with a payload, header and flags byte that BinaryCodec lays out by type.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtunnelkit.core.Copyable;

import java.nio.ByteBuffer;

public class Packet implements Copyable<Packet> {

    /**
     * Defaults to 2 and has no setter, so encodeFrame always takes the type-2 layout for packets
     * built here.
     */
    private byte type = 2;

    private ByteBuffer header;

    private ByteBuffer payload;

    private byte flags;

    public Packet(ByteBuffer payload) {
        this.payload = payload;
    }

    /**
     * Copies only the payload reference; this packet's type, header and flags stay unchanged.
     */
    @Override
    public void copyFrom(Packet substance) {
        payload = substance.payload;
    }

    public void setFlags(byte flags) {
        this.flags = flags;
    }

    public ByteBuffer getPayload() {
        return payload;
    }

    public byte getFlags() {
        return flags;
    }

    public byte getType() {
        return type;
    }

    public ByteBuffer getHeader() {
        return header;
    }

    public static Packet create(ByteBuffer byteBuffer) {
        return new Packet(byteBuffer);
    }

}
