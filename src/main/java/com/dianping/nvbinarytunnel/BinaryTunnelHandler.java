/*
 * Decodes tunnel packets into output buffers for each connection. onConnect and onDisconnect add
 * and remove a StreamDecoder in a concurrent map keyed by the connection, and decode casts its
 * arguments and forwards them to processFrames. When the tunnel config is inactive, each packet's
 * data passes through unchanged. Otherwise the packet is fed to that connection's decoder under
 * stream key i, the queued frames are drained into the output list, and the decoder is closed for
 * i. Packets from a connection that was never registered are dropped.
 */
package com.dianping.nvbinarytunnel;

import com.dianping.nvtlstunnel.TlsPacket;
import com.dianping.nvtunnelkit.codec.TunnelDecoder;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.util.List;
import java.util.Map;
import java.util.Queue;
import java.util.concurrent.ConcurrentHashMap;

// Splits incoming tunnel packets into frames, keeping one StreamDecoder per connection
public class BinaryTunnelHandler<C extends BinaryConnection> implements TunnelDecoder {
    public static ChangeQuickRedirect changeQuickRedirect;
    private BinaryTunnel<C> config;
    /**
     * Looked up by the connection's equals/hashCode. ConcurrentHashMap lets connect, disconnect
     * and decode callbacks share it without a lock, but it throws NullPointerException for a null
     * connection.
     */
    private Map<C, StreamDecoder> connections;
    private int bufferSize;

    @Override
    public void onDisconnect(Object obj) {
        // The cast throws ClassCastException if the callback object is not a BinaryConnection.
        removeConnection((C) ((BinaryConnection) obj));
    }

    @Override
    public void decode(Object obj, int i, Object obj2, List list) throws Exception {
        processFrames((C) ((BinaryConnection) obj), i, (TlsPacket) obj2, list);
    }

    @Override
    public void onConnect(Object obj) {
        addConnection((C) ((BinaryConnection) obj));
    }

    public BinaryTunnelHandler(BinaryTunnel<C> binaryTunnel) {
        if (PatchProxy.isSupport(new Object[]{binaryTunnel}, this, changeQuickRedirect, false, "", 6917529027641081856L)) {
            PatchProxy.accessDispatch(new Object[]{binaryTunnel}, this, changeQuickRedirect, false, "");
            return;
        }
        this.connections = new ConcurrentHashMap();
        this.config = binaryTunnel;
        this.bufferSize = this.config.getTimeout();
    }

    public void addConnection(C connection) {
        if (PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, false, "");
        } else {
            // A second connect for the same connection replaces its decoder with a fresh one,
            // discarding anything already fed to the old decoder.
            this.connections.put(connection, new StreamDecoder());
        }
    }

    public void removeConnection(C connection) {
        if (PatchProxy.isSupport(new Object[]{connection}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection}, this, changeQuickRedirect, false, "");
        } else {
            this.connections.remove(connection);
        }
    }

    public void processFrames(C connection, int i, TlsPacket packet, List<BufferWrapper> list) throws Exception {
        if (PatchProxy.isSupport(new Object[]{connection, new Integer(i), packet, list}, this, changeQuickRedirect, false, "", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{connection, new Integer(i), packet, list}, this, changeQuickRedirect, false, "");
            return;
        }
        // In pass-through mode no StreamDecoder is used, so this works even for unregistered
        // connections.
        if (!this.config.getActive()) {
            list.add(BufferWrapper.create(packet.getData()));
            return;
        }
        StreamDecoder streamDecoder = this.connections.get(connection);
        // Unknown or already removed connection: the packet is silently ignored and nothing is
        // added to the list.
        if (streamDecoder == null) {
            return;
        }
        streamDecoder.feed(packet, i);
        Queue<Frame> frames = streamDecoder.getFrames(i);
        // These returns happen before the try block, so close(i) runs only once draining has
        // actually started.
        if (frames == null || frames.isEmpty()) {
            return;
        }
        try {
            while (true) {
                Frame frame = frames.poll();
                if (frame == null) {
                    return;
                }
                // a type 0 frame is passed on as a single zero byte
                if (frame.type == 0) {
                    ByteBuffer tick = ByteBuffer.allocate(1);
                    tick.put((byte) 0);
                    ((Buffer) tick).flip();
                    list.add(BufferWrapper.create(tick));
                    continue;
                }
                // Frame types other than 0 and 2 are consumed from the queue and discarded.
                if (frame.type == 2) {
                    list.add(BufferWrapper.create(frame.payload));
                }
            }
        } finally {
            // Runs both when the queue empties normally and when adding to the list throws.
            streamDecoder.close(i);
        }
    }
}
