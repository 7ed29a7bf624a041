/*
 * Adds the long-link header around ProtoBase fields. marshall prepends total length and uri, and
 * unmarshallBuffer strips them before subclasses pop their fields. Subclasses set the uri before
 * marshalling and read it after unmarshalling.
 */
package com.sankuai.xm.base.proto.protobase;

import java.nio.ByteBuffer;

/**
 * A packet of the IM long link: a header of the whole length (int, itself included) and the uri
 * (int) that names the command, then the fields that the subclass pushes or pops.
 */
public class ProtoPacket extends ProtoBase {
    /**
     * Two little-endian ints: the total length and the uri.
     */
    private static final int HEADER = 8;
    private int uri;

    public void setUri(int uri) {
        this.uri = uri;
    }

    public int getUri() {
        return this.uri;
    }

    @Override
    public byte[] marshall() {
        byte[] body = super.marshall();
        // The length written counts the header too: a 10-byte body gives a packet of 18 bytes, and
        // the first int is 18.
        ByteBuffer packet = ByteBuffer.allocate(HEADER + body.length).order(java.nio.ByteOrder.LITTLE_ENDIAN);
        packet.putInt(HEADER + body.length).putInt(this.uri).put(body);
        return packet.array();
    }

    @Override
    public void unmarshallBuffer(ByteBuffer buffer) {
        super.unmarshallBuffer(buffer);
        // The length is read only to move past it; the packet size is not checked against it.
        popInt();
        this.uri = popInt();
    }
}
