/*
 * Stand-in for the Picasso JS core's model reader. It reads the archive SDK's tagged format
 * (com.dianping.archive.Unarchiver: 'N' null, 'I'/'L'/'D' numbers, 'T'/'F', 'S' string, 'A' count
 * and values, 'O' class hash and members ended by hash 0) and decodes each object straight into
 * the model that its factory makes.
 */
package com.dianping.jscore.model;

import com.dianping.archive.Unarchiver;

import java.io.ByteArrayInputStream;
import java.io.DataInputStream;
import java.io.IOException;

public class Unarchived {
    private final DataInputStream in;
    private final Unarchiver values;

    public Unarchived(byte[] data) {
        in = new DataInputStream(new ByteArrayInputStream(data));
        values = new Unarchiver(in);
    }

    /** One read of the archive reader; its error is given on as this package's. */
    private interface Read<T> {
        T run() throws com.dianping.archive.ArchiveException;
    }

    private static <T> T read(Read<T> read) throws ArchiveException {
        try {
            return read.run();
        } catch (com.dianping.archive.ArchiveException e) {
            throw new ArchiveException(e.getMessage());
        }
    }

    /**
     * The next member's 16-bit hash, or 0 at the end of the object.
     */
    public int readMemberHash16() throws ArchiveException {
        return read(values::readMemberHash);
    }

    public double readDouble() throws ArchiveException {
        return read(values::readDouble);
    }

    public boolean readBoolean() throws ArchiveException {
        return read(values::readBoolean);
    }

    public String readString() throws ArchiveException {
        return read(values::readString);
    }

    /**
     * Skips one value of any kind (a member the model does not read).
     */
    public void skipAny() throws ArchiveException {
        read(() -> {
            values.skipAny();
            return null;
        });
    }

    public <T> T readObject(DecodingFactory<T> factory) throws ArchiveException {
        int tag = tag();
        if (tag == 'N') {
            return null;
        }
        if (tag != 'O') {
            throw new ArchiveException("not an object");
        }
        return decodeObject(factory);
    }

    public <T> T[] readArray(DecodingFactory<T> factory) throws ArchiveException {
        int tag = tag();
        if (tag == 'N') {
            return null;
        }
        if (tag != 'A') {
            throw new ArchiveException("not an array");
        }
        T[] result = factory.createArray(readShort());
        for (int i = 0; i < result.length; i++) {
            result[i] = readObject(factory);
        }
        return result;
    }

    private <T> T decodeObject(DecodingFactory<T> factory) throws ArchiveException {
        readShort(); // class hash: the factory decides the model
        T model = factory.createInstance();
        if (!(model instanceof Decoding)) {
            throw new ArchiveException("not a decodable model");
        }
        ((Decoding) model).decode(this);
        return model;
    }

    private int tag() throws ArchiveException {
        try {
            return in.readUnsignedByte();
        } catch (IOException e) {
            throw new ArchiveException("truncated data");
        }
    }

    private int readShort() throws ArchiveException {
        try {
            return in.readUnsignedShort();
        } catch (IOException e) {
            throw new ArchiveException("truncated data");
        }
    }
}
