/*
 * Encodes and decodes packet fields in little-endian order. Writers push fields into an internal
 * byte stream, and marshall drains it. Readers hand a packet to unmarshall, which wraps it in a
 * read buffer that every pop advances. Push and pop order must match field for field, because no
 * type tags are written. Maps carry bare values, so the reader passes marker objects to popMap to
 * pick each decoder.
 */
package com.sankuai.xm.base.proto.protobase;

import java.io.ByteArrayOutputStream;
import java.nio.ByteBuffer;
import java.nio.ByteOrder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.Map;

/**
 * The IM protocol's field codec: subclasses push their fields in wire order before marshal and pop
 * them in the same order after unmarshal. Numbers are little-endian; a string is a short length and
 * its UTF-8 bytes, a byte array an int length and its bytes, a map a short count and its pairs.
 */
public class ProtoBase {
    /**
     * Write side: collects pushed bytes until marshall takes them and resets the stream for the
     * next message.
     */
    private ByteArrayOutputStream out = new ByteArrayOutputStream();
    /**
     * Read side: null until unmarshallBuffer runs, so any pop before an unmarshal fails. It is
     * shared by all pops, which advance its position.
     */
    private ByteBuffer in;

    /** Returns the pushed fields; subclasses push theirs first. */
    public byte[] marshal() {
        return marshall();
    }

    /**
     * Resets after copying, so a second marshall without new pushes returns an empty body.
     * Subclasses that override it rely on this drained body.
     */
    public byte[] marshall() {
        byte[] body = out.toByteArray();
        out.reset();
        return body;
    }

    /** Reads a packet; subclasses call it first, then pop their fields. */
    public void unmarshal(byte[] data) {
        unmarshall(data);
    }

    public void unmarshall(byte[] data) {
        unmarshallBuffer(ByteBuffer.wrap(data));
    }

    /**
     * Sets little-endian on the caller's buffer object itself and reads from its current position.
     * Subclasses call this first and then pop their fields.
     */
    public void unmarshallBuffer(ByteBuffer buffer) {
        in = buffer.order(ByteOrder.LITTLE_ENDIAN);
    }

    /**
     * Scratch buffer sized to one number, used to encode it little-endian before copying its bytes
     * out.
     */
    private ByteBuffer put(int size) {
        return ByteBuffer.allocate(size).order(ByteOrder.LITTLE_ENDIAN);
    }

    public void pushByte(byte value) {
        out.write(value);
    }

    public void pushShort(short value) {
        out.write(put(2).putShort(value).array(), 0, 2);
    }

    public void pushInt(int value) {
        out.write(put(4).putInt(value).array(), 0, 4);
    }

    public void pushLong(long value) {
        out.write(put(8).putLong(value).array(), 0, 8);
    }

    /**
     * A null array is written as length 0 with no bytes, so it reads back as an empty array, not
     * null.
     */
    public void pushBytes(byte[] value) {
        if (value == null) {
            value = new byte[0];
        }
        pushInt(value.length);
        out.write(value, 0, value.length);
    }

    /**
     * A null string goes out as length 0 and reads back as "". The length is the UTF-8 byte count,
     * not the char count.
     */
    public void pushString(String value) {
        byte[] bytes = value == null ? new byte[0] : value.getBytes(StandardCharsets.UTF_8);
        pushShort((short) bytes.length);
        out.write(bytes, 0, bytes.length);
    }

    /** Pushes a map's size, then each key and value by its own type. */
    public void pushMap(Map<?, ?> map) {
        if (map == null) {
            pushShort((short) 0);
            return;
        }
        pushShort((short) map.size());
        for (Map.Entry<?, ?> entry : map.entrySet()) {
            pushValue(entry.getKey());
            pushValue(entry.getValue());
        }
    }

    /**
     * Picks the encoding by runtime type. Any other object, such as a Boolean, is sent as its
     * toString text, and null as an empty string. The reader must use the matching marker.
     */
    private void pushValue(Object value) {
        if (value instanceof Byte) {
            pushByte((Byte) value);
        } else if (value instanceof Short) {
            pushShort((Short) value);
        } else if (value instanceof Integer) {
            pushInt((Integer) value);
        } else if (value instanceof Long) {
            pushLong((Long) value);
        } else if (value instanceof byte[]) {
            pushBytes((byte[]) value);
        } else {
            pushString(value == null ? null : value.toString());
        }
    }

    /**
     * Each pop reads at the current position and moves it past the value. This needs unmarshall to
     * have run first.
     */
    public byte popByte() {
        return in.get();
    }

    public short popShort() {
        return in.getShort();
    }

    public int popInt() {
        return in.getInt();
    }

    public long popLong() {
        return in.getLong();
    }

    public byte[] popBytes() {
        byte[] bytes = new byte[in.getInt()];
        in.get(bytes);
        return bytes;
    }

    public String popString() {
        // Masking reads the short length as unsigned, so a stored 0x8000 means 32768 bytes rather
        // than a negative size.
        byte[] bytes = new byte[in.getShort() & 0xFFFF];
        in.get(bytes);
        return new String(bytes, StandardCharsets.UTF_8);
    }

    /** Pops a nested packet whole, its length field included, for the packet's own unmarshal. */
    public byte[] popBlock() {
        // getInt with an index only peeks, so the position stays put and the copied block starts
        // with its own 4-byte length. Example: a stored 20 copies 20 bytes, header included, which
        // fits ProtoPacket's length counting itself.
        int length = in.getInt(in.position());
        byte[] block = new byte[length];
        in.get(block);
        return block;
    }

    /** Pops a map whose key and value types are those of the two given markers. */
    @SuppressWarnings("unchecked")
    public <K, V> Map<K, V> popMap(K keyType, V valueType) {
        // The pair count is read unsigned, the same way string lengths are.
        int size = in.getShort() & 0xFFFF;
        HashMap<K, V> map = new HashMap<>();
        for (int i = 0; i < size; i++) {
            K key = (K) popValue(keyType);
            map.put(key, (V) popValue(valueType));
        }
        return map;
    }

    /**
     * Only the marker's type matters, never its value. For example popMap(0L, "") reads long keys
     * and string values. A marker of any unlisted type, null included, reads a string.
     */
    private Object popValue(Object type) {
        if (type instanceof Byte) {
            return popByte();
        } else if (type instanceof Short) {
            return popShort();
        } else if (type instanceof Integer) {
            return popInt();
        } else if (type instanceof Long) {
            return popLong();
        } else if (type instanceof byte[]) {
            return popBytes();
        }
        return popString();
    }
}
