/*
 * TLS connection that also remembers the BinaryTunnel that created it.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsConnection;
import com.dianping.nvtunnelkit.conn.ConnectionConfig;
import com.dianping.nvtunnelkit.kit.ConnectInfo;

import java.net.SocketAddress;

/**
 * Binary连接对象。
 */
public class BinaryConnection extends TlsConnection {
    /**
     * Set by BinaryTunnel.newConnection right after construction; volatile so the assignment is
     * visible to threads that read it later.
     */
    private volatile com.dianping.nvbinarytunnel.BinaryTunnel tunnel;

    public BinaryConnection(ConnectionConfig ch, SocketAddress remoteAddr, ConnectInfo rawConnectInfo) {
        super(ch, remoteAddr, rawConnectInfo);
    }

    public void setTunnel(com.dianping.nvbinarytunnel.BinaryTunnel tunnel) {
        this.tunnel = tunnel;
    }

}
