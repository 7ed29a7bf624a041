/*
 * Builds a TunnelKit over a TlsTunnel with this package's encoder and decoder. It holds two
 * settings, an on/off switch and a timeout, which BinaryCodec reads on every encode.
 * createConnection and buildConnection both go through newConnection, so every connection gets a
 * link back to this tunnel.
 */
package com.dianping.nvbinarytunnel;

import android.content.Context;

import com.dianping.nvtlstunnel.TlsReceivedData;
import com.dianping.nvtlstunnel.TlsSendData;
import com.dianping.nvtlstunnel.TlsTunnel;
import com.dianping.nvtunnelkit.codec.Decoder;
import com.dianping.nvtunnelkit.codec.Encoder;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.ConfigUpdater;
import com.dianping.nvtunnelkit.kit.MetricsKit;
import com.dianping.nvtunnelkit.kit.TunnelKit;
import com.dianping.nvtunnelkit.logger.LogTagUtils;

import java.net.SocketAddress;
import java.nio.ByteBuffer;

public class BinaryTunnel<C extends com.dianping.nvbinarytunnel.BinaryConnection> extends TunnelKit {

    public static String LOGGER = LogTagUtils.buildTag("BinaryTunnel");

    /**
     * 业务开关
     */
    private boolean active;

    /**
     * Written into each packet's flags byte by BinaryCodec, so only its low 8 bits reach the wire.
     */
    private int timeout;


    public BinaryTunnel(Context context, ConfigUpdater configUpdator, MetricsKit metricsKit) {
        init(new TlsTunnel(context, configUpdator, metricsKit),
                new TunnelKit.Converter<TlsSendData, Packet>() {
                    // One buffer is allocated per tunnel and wrapped for every converted frame;
                    // the frame argument is not read.
                    private final ByteBuffer emptyBuffer = ByteBuffer.allocate(1);

                    @Override
                    public TlsSendData convert(Packet frame) {
                        return TlsSendData.create(emptyBuffer);
                    }
                });

    }

    public void setActive(boolean active) {
        this.active = active;
    }

    public boolean getActive() {
        return active;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getTimeout() {
        return timeout;
    }

    @Override
    public Decoder<C, TlsReceivedData, BufferWrapper> createDecoder() {
        return new com.dianping.nvbinarytunnel.BinaryTunnelHandler<>(this);
    }

    /**
     * The codec keeps this tunnel, so later setActive or setTimeout calls affect packets encoded
     * afterwards.
     */
    @Override
    public Encoder<C, Packet, TlsSendData> createEncoder() {
        return new com.dianping.nvbinarytunnel.BinaryCodec<>(this);
    }

    @Override
    public C createConnection(ConnectionConfig serverChannel, SocketAddress remoteAddr) {
        return (C) newConnection(serverChannel, remoteAddr);
    }

    @Override
    public C buildConnection(ConnectionConfig ch, SocketAddress address) {
        return (C) newConnection(ch, address);
    }

    /**
     * Relies on the superclass creating a BinaryConnection subtype, since the result is cast to C
     * and then given this tunnel as its back-reference.
     */
    public C newConnection(ConnectionConfig ch, SocketAddress remoteAddress) {
        C conn = (C) super.createConnection(ch, remoteAddress);
        conn.setTunnel(this);
        return conn;
    }


}
