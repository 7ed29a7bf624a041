/*
 * Turns outgoing Packet objects into byte buffers for the TLS layer. encode passes the payload
 * through untouched while the owning tunnel is inactive. Otherwise it stamps the tunnel timeout
 * into the packet flags and calls encodeFrame, which picks a layout by the packet's type byte. The
 * leading type byte lets the receiving FrameParser tell heartbeats from length-prefixed frames.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsSendData;
import com.dianping.nvtunnelkit.codec.Encoder;

import java.nio.ByteBuffer;

public class BinaryCodec<C extends com.dianping.nvbinarytunnel.BinaryConnection> implements Encoder<C, Packet, TlsSendData> {
    private static final ByteBuffer emptyBuffer = ByteBuffer.allocate(1);

    /**
     * Shared with BinaryTunnel; its switch and timeout are read on every encode call, so changes
     * apply from the next packet.
     */
    private com.dianping.nvbinarytunnel.BinaryTunnel<C> tunnel;

    public BinaryCodec(com.dianping.nvbinarytunnel.BinaryTunnel<C> tunnel) {
        this.tunnel = tunnel;
    }

    @Override
    public TlsSendData encode(C ch, Packet pkt) throws Exception {
        // Inactive tunnel: no type byte, flags or length prefix are added, so the peer receives
        // only the raw payload bytes.
        if (!tunnel.getActive()) {
            return TlsSendData.create(pkt.getPayload());
        }
        // The int timeout is narrowed to its low 8 bits, e.g. 300 becomes 300 & 0xFF = 44.
        pkt.setFlags((byte) tunnel.getTimeout());
        return TlsSendData.create(encodeFrame(pkt));
    }

    public static ByteBuffer encodeFrame(Packet pkt) {
        switch (pkt.getType()) {
            case -1:
                return encodeTypeMinusOne(pkt);
            case 0:
                return encodeHeartbeat(pkt);
            case 1:
                return encodeWithLength(pkt);
            case 2:
                return encodeWithShortLength(pkt);
            case 3:
                return encodeTypeThree(pkt);
            case 4:
                return encodeTypeFour(pkt);
            case 5:
                return encodeTypeFive(pkt);
            default:
                return emptyBuffer;
        }
    }

    /**
     * A heartbeat is the single byte 0; FrameParser.feed queues a type-0 frame for each such byte
     * and reads nothing further for it.
     */
    private static ByteBuffer encodeHeartbeat(Packet pkt) {
        ByteBuffer buffer = ByteBuffer.allocate(1);
        buffer.put((byte) 0);
        buffer.flip();
        return buffer;
    }

    private static ByteBuffer encodeWithLength(Packet pkt) {
        byte[] header = pkt.getHeader().array();
        int payloadLen = pkt.getPayload().array().length;
        byte[] payloadLenBuf = new byte[4];
        int varLen = VarIntCodec.encodeVarLength(payloadLenBuf, payloadLen);
        if (varLen == -1) {
            return emptyBuffer;
        }

        // Type byte, flags byte, header, length prefix, payload; e.g. a 3-byte header, 2-byte
        // prefix and 200-byte payload give 1+1+3+2+200 = 207.
        int length = 1 + 1 + header.length + varLen + payloadLen;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put((byte) 1);
        buffer.put(pkt.getFlags());
        buffer.put(pkt.getHeader());
        buffer.put(payloadLenBuf, 0, varLen);
        buffer.put(pkt.getPayload());
        buffer.flip();
        return buffer;
    }

    /**
     * Type 2 is laid out as type byte, flags, variable-length payload size, then payload, the same
     * order FrameParser.readBody reads back.
     */
    private static ByteBuffer encodeWithShortLength(Packet pkt) {
        int payloadLen = pkt.getPayload().array().length;
        byte[] payloadLenBuf = new byte[4];
        int varLen = VarIntCodec.encodeVarLength(payloadLenBuf, payloadLen);
        if (varLen == -1) {
            return emptyBuffer;
        }

        int length = 1 + 1 + varLen + payloadLen;
        ByteBuffer buffer = ByteBuffer.allocate(length);
        buffer.put((byte) 2);
        buffer.put(pkt.getFlags());
        buffer.put(payloadLenBuf, 0, varLen);
        buffer.put(pkt.getPayload());
        buffer.flip();
        return buffer;
    }

    private static ByteBuffer encodeTypeThree(Packet pkt) {
        return emptyBuffer;
    }

    private static ByteBuffer encodeTypeFour(Packet pkt) {
        return emptyBuffer;
    }

    private static ByteBuffer encodeTypeFive(Packet pkt) {
        return emptyBuffer;
    }

    private static ByteBuffer encodeTypeMinusOne(Packet pkt) {
        return emptyBuffer;
    }

    @Override
    public void onOpened(C ch) {

    }

    @Override
    public void onClosed(C ch) {

    }

}
