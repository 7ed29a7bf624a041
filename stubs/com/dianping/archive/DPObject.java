/*
 * Stand-in for the archive SDK's object: a class hash and its members, looked up by the 16-bit
 * hash of their names. It is built with edit(), read from and written to the archive form that
 * Unarchiver describes, and decoded into models through their DecodingFactory.
 */
package com.dianping.archive;

import android.os.Parcel;
import android.os.Parcelable;

import java.io.ByteArrayOutputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.util.LinkedHashMap;
import java.util.Map;

public class DPObject implements Parcelable {
    /** Reads the object that writeToParcel wrote: its archive bytes. */
    public static final Parcelable.Creator<DPObject> CREATOR = new Parcelable.Creator<DPObject>() {
        @Override
        public DPObject createFromParcel(Parcel in) {
            byte[] data = in.createByteArray();
            try {
                return parse(data, 0, data.length);
            } catch (ArchiveException e) {
                return new DPObject();
            }
        }

        @Override
        public DPObject[] newArray(int size) {
            return new DPObject[size];
        }
    };

    final int classHash;
    final Map<Integer, Object> values = new LinkedHashMap<>();

    public DPObject(String className) {
        this(hash(className));
    }

    /**
     * An object of no named class, as caches store.
     */
    public DPObject() {
        this(0);
    }

    /**
     * The object archived in the given bytes.
     */
    public DPObject(byte[] data, int offset, int length) throws ArchiveException {
        this(parse(data, offset, length));
    }

    private DPObject(DPObject source) {
        this(source.classHash);
        values.putAll(source.values);
    }

    DPObject(int classHash) {
        this.classHash = classHash;
    }

    /**
     * The 16 bits that archives use for a class or member name.
     */
    public static int hash(String name) {
        int h = name.hashCode();
        return (h ^ (h >>> 16)) & 0xffff;
    }

    public static DPObject parse(byte[] data, int offset, int length) throws ArchiveException {
        byte[] part = new byte[length];
        System.arraycopy(data, offset, part, 0, length);
        Object value = new Unarchiver(part).readValue();
        if (!(value instanceof DPObject)) {
            throw new ArchiveException("not an object");
        }
        return (DPObject) value;
    }

    public static DPObject fromBytes(byte[] data, int offset, int length) throws ArchiveException {
        return parse(data, offset, length);
    }

    public Editor edit() {
        return new Editor(this);
    }

    private Object get(String name) {
        return values.get(hash(name));
    }

    public String getString(String name) {
        Object value = get(name);
        return value == null ? null : String.valueOf(value);
    }

    /** An object read from an unreadable archive holds no members and is not valid. */
    public boolean isValid() {
        return !values.isEmpty();
    }

    public int getInt(String name) {
        Object value = get(name);
        return value instanceof Number ? ((Number) value).intValue() : 0;
    }

    public long getLong(String name) {
        Object value = get(name);
        return value instanceof Number ? ((Number) value).longValue() : 0;
    }

    public boolean getBoolean(String name) {
        return Boolean.TRUE.equals(get(name));
    }

    public DPObject[] getArray(String name) {
        Object value = get(name);
        if (!(value instanceof Object[])) {
            return null;
        }
        Object[] items = (Object[]) value;
        DPObject[] result = new DPObject[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = items[i] instanceof DPObject ? (DPObject) items[i] : null;
        }
        return result;
    }

    public String[] getStringArray(String name) {
        Object value = get(name);
        if (!(value instanceof Object[])) {
            return null;
        }
        Object[] items = (Object[]) value;
        String[] result = new String[items.length];
        for (int i = 0; i < items.length; i++) {
            result[i] = items[i] == null ? null : String.valueOf(items[i]);
        }
        return result;
    }

    /**
     * The model that the factory makes for this object's class, filled from its members; null if
     * the factory makes nothing for this class.
     */
    public <T> T decode(DecodingFactory<T> factory) throws ArchiveException {
        T model = factory.createInstance(classHash);
        if (model == null) {
            return null;
        }
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            writeMembers(out);
            out.flush();
        } catch (IOException e) {
            throw new ArchiveException(e.getMessage());
        }
        ((Decodable) model).decode(new Unarchiver(bytes.toByteArray()));
        return model;
    }

    public static <T> T[] decodeArray(DPObject[] objects, DecodingFactory<T> factory) throws ArchiveException {
        T[] result = factory.createArray(objects.length);
        for (int i = 0; i < objects.length; i++) {
            result[i] = objects[i] == null ? null : objects[i].decode(factory);
        }
        return result;
    }

    public byte[] toByteArray() {
        ByteArrayOutputStream bytes = new ByteArrayOutputStream();
        try {
            DataOutputStream out = new DataOutputStream(bytes);
            write(out, this);
            out.flush();
        } catch (IOException e) {
            throw new IllegalStateException(e);
        }
        return bytes.toByteArray();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeByteArray(toByteArray());
    }

    private void writeMembers(DataOutputStream out) throws IOException {
        for (Map.Entry<Integer, Object> member : values.entrySet()) {
            out.writeShort(member.getKey());
            write(out, member.getValue());
        }
        out.writeShort(0);
    }

    private static void write(DataOutputStream out, Object value) throws IOException {
        if (value == null) {
            out.writeByte('N');
        } else if (value instanceof Integer) {
            out.writeByte('I');
            out.writeInt((Integer) value);
        } else if (value instanceof Long) {
            out.writeByte('L');
            out.writeLong((Long) value);
        } else if (value instanceof Double) {
            out.writeByte('D');
            out.writeDouble((Double) value);
        } else if (value instanceof Boolean) {
            out.writeByte((Boolean) value ? 'T' : 'F');
        } else if (value instanceof DPObject) {
            out.writeByte('O');
            out.writeShort(((DPObject) value).classHash);
            ((DPObject) value).writeMembers(out);
        } else if (value instanceof Object[]) {
            Object[] items = (Object[]) value;
            out.writeByte('A');
            out.writeShort(items.length);
            for (Object item : items) {
                write(out, item);
            }
        } else {
            out.writeByte('S');
            out.writeUTF(String.valueOf(value));
        }
    }

    /**
     * Sets members of a copy of the object; build or generate gives the copy.
     */
    public static class Editor {
        private final DPObject object;

        Editor(DPObject source) {
            object = new DPObject(source);
        }

        public Editor put(String name, Object value) {
            object.values.put(hash(name), value);
            return this;
        }

        public Editor putString(String name, String value) {
            return put(name, value);
        }

        public Editor putInt(String name, int value) {
            return put(name, value);
        }

        public Editor putLong(String name, long value) {
            return put(name, value);
        }

        public Editor putDouble(String name, double value) {
            return put(name, value);
        }

        public Editor putBoolean(String name, boolean value) {
            return put(name, value);
        }

        public Editor putObject(String name, DPObject value) {
            return put(name, value);
        }

        public Editor putArray(String name, DPObject[] value) {
            return put(name, value);
        }

        public Editor putStringArray(String name, String[] value) {
            return put(name, value);
        }

        public Editor putIntArray(String name, int[] value) {
            if (value == null) {
                return put(name, null);
            }
            Object[] items = new Object[value.length];
            for (int i = 0; i < value.length; i++) {
                items[i] = value[i];
            }
            return put(name, items);
        }

        public DPObject build() {
            return object;
        }

        public DPObject generate() {
            return object;
        }
    }
}
