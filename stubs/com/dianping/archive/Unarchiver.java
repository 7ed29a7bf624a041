/*
 * Stand-in for the archive SDK's reader. An archive holds tagged values: 'N' null, 'I' int,
 * 'L' long, 'D' double, 'T'/'F' booleans, 'S' a UTF string, 'A' a count and that many values,
 * and 'O' an object: its class hash, then pairs of member hash and value, ended by hash 0. Hashes
 * are 16 bits of the name's String hash (DPObject.hash).
 */
package com.dianping.archive;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;
import java.io.InputStream;

public class Unarchiver {
    private final DataInputStream in;

    public Unarchiver(byte[] data) {
        this(new ByteArrayInputStream(data));
    }

    public Unarchiver(InputStream input) {
        this.in = new DataInputStream(input);
    }

    /**
     * The next member's hash, or 0 at the end of the object.
     */
    public int readMemberHash() throws ArchiveException {
        try {
            return in.readUnsignedShort();
        } catch (IOException e) {
            throw new ArchiveException("truncated archive");
        }
    }

    /**
     * The same as readMemberHash, under the name that other model versions call.
     */
    public int readTag() throws ArchiveException {
        return readMemberHash();
    }

    private int tag() throws ArchiveException {
        try {
            return in.readUnsignedByte();
        } catch (IOException e) {
            throw new ArchiveException("truncated archive");
        }
    }

    /**
     * Reads any value: Integer, Long, Double, Boolean, String, DPObject, Object[] or null.
     */
    public Object readValue() throws ArchiveException {
        int tag = tag();
        try {
            switch (tag) {
                case 'N':
                    return null;
                case 'I':
                    return in.readInt();
                case 'L':
                    return in.readLong();
                case 'D':
                    return in.readDouble();
                case 'T':
                    return Boolean.TRUE;
                case 'F':
                    return Boolean.FALSE;
                case 'S':
                    return in.readUTF();
                case 'A':
                    Object[] items = new Object[in.readUnsignedShort()];
                    for (int i = 0; i < items.length; i++) {
                        items[i] = readValue();
                    }
                    return items;
                case 'O':
                    DPObject object = new DPObject(in.readUnsignedShort());
                    for (int hash = readMemberHash(); hash > 0; hash = readMemberHash()) {
                        object.values.put(hash, readValue());
                    }
                    return object;
                default:
                    throw new ArchiveException("unknown tag " + tag);
            }
        } catch (IOException e) {
            throw new ArchiveException("truncated archive");
        }
    }

    public void skipAny() throws ArchiveException {
        readValue();
    }

    public int readInt() throws ArchiveException {
        Object value = readValue();
        if (value instanceof Boolean) {
            return (Boolean) value ? 1 : 0;
        }
        return value == null ? 0 : number(value).intValue();
    }

    public long readLong() throws ArchiveException {
        Object value = readValue();
        return value == null ? 0 : number(value).longValue();
    }

    public double readDouble() throws ArchiveException {
        Object value = readValue();
        return value == null ? 0 : number(value).doubleValue();
    }

    public boolean readBoolean() throws ArchiveException {
        Object value = readValue();
        if (value instanceof Number) {
            return ((Number) value).intValue() != 0;
        }
        return Boolean.TRUE.equals(value);
    }

    public String readString() throws ArchiveException {
        Object value = readValue();
        return value == null ? null : String.valueOf(value);
    }

    public int[] readIntArray() throws ArchiveException {
        Object value = readValue();
        if (value == null) {
            return null;
        }
        Object[] items = array(value);
        int[] result = new int[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = items[i] == null ? 0 : number(items[i]).intValue();
        }
        return result;
    }

    public String[] readStringArray() throws ArchiveException {
        Object value = readValue();
        if (value == null) {
            return null;
        }
        Object[] items = array(value);
        String[] result = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = items[i] == null ? null : String.valueOf(items[i]);
        }
        return result;
    }

    public <T> T readObject(DecodingFactory<T> factory) throws ArchiveException {
        Object value = readValue();
        if (value == null) {
            return null;
        }
        if (!(value instanceof DPObject)) {
            throw new ArchiveException("not an object");
        }
        return ((DPObject) value).decode(factory);
    }

    public <T> T[] readArray(DecodingFactory<T> factory) throws ArchiveException {
        Object value = readValue();
        if (value == null) {
            return null;
        }
        Object[] items = array(value);
        T[] result = factory.createArray(items.length);
        for (int i = 0; i < items.length; i++) {
            if (items[i] instanceof DPObject) {
                result[i] = ((DPObject) items[i]).decode(factory);
            }
        }
        return result;
    }

    private static Number number(Object value) throws ArchiveException {
        if (!(value instanceof Number)) {
            throw new ArchiveException("not a number: " + value);
        }
        return (Number) value;
    }

    private static Object[] array(Object value) throws ArchiveException {
        if (!(value instanceof Object[])) {
            throw new ArchiveException("not an array");
        }
        return (Object[]) value;
    }
}
