/*
 * Turns a struct into a Parcel entry by encoding the whole object into a byte array with the codec
 * that CodecRegistry returns for its runtime class, and writing that array as one Parcel entry.
 * StructCreator does the reverse: it reads the array back and decodes it with the codec for the
 * class it was built with. The round trip only works when the reader's class and protocol type
 * match the writer's. Codec errors become unchecked RuntimeExceptions. Each method first asks
 * PatchProxy.isSupport whether a redirect takes the call; if so, accessDispatch handles it and the
 * body does not run.
 */
package com.meituan.firefly.android;

import android.os.Parcel;
import android.os.Parcelable;

import com.meituan.firefly.CodecRegistry;
import com.meituan.firefly.StructCodec;
import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import org.apache.thrift.transport.TIOStreamTransport;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.Serializable;
import java.lang.reflect.Array;

public abstract class StructBase implements Parcelable, Serializable {

    /**
     * One static redirect shared by all instances; while PatchProxy.isSupport accepts a call
     * through it, the method bodies below are skipped.
     */
    public static ChangeQuickRedirect quickRedirect;

    @Override
    public int describeContents() {
        // No special contents are reported, since the parcel only ever receives a plain byte
        // array.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel out, int flags) {
        if (PatchProxy.isSupport(new Object[]{out,new Integer(flags)}, this, quickRedirect, false, "f1388e826eefcb292eee9d3d567f3ca4", 4611686018427387904L)) {
            PatchProxy.accessDispatch(new Object[]{out,new Integer(flags)}, this, quickRedirect, false, "f1388e826eefcb292eee9d3d567f3ca4");
            return;
        }
        ByteArrayOutputStream bos = new ByteArrayOutputStream();
        TIOStreamTransport transport = new TIOStreamTransport(bos);
        org.apache.thrift.protocol.a protocol = new org.apache.thrift.protocol.a(transport);
        // The codec is looked up by the runtime class, so each subclass is encoded with its own
        // registered codec rather than one for StructBase.
        StructCodec codec = CodecRegistry.instance.getCodec(this.getClass());
        try {
            codec.write(this, protocol);
        } catch (org.apache.thrift.a e) {
            // writeToParcel cannot declare the checked codec exception, so it is wrapped; the
            // parcel is left untouched because writeByteArray is never reached.
            throw new RuntimeException(e);
        }
        // The encoding is written as a single array so that createFromParcel can read it back in
        // one createByteArray call.
        out.writeByteArray(bos.toByteArray());
    }

    public static class StructCreator<T extends StructBase> implements Parcelable.Creator<T> {

        public static ChangeQuickRedirect quickRedirect;
    
        /**
         * Chooses both the decoding codec and the element type for newArray; it must be the class
         * that wrote the parcel, because nothing in the bytes identifies it.
         */
        private Class<T> structClass;
    
        public StructCreator(Class<T> structClass) {
            if (PatchProxy.isSupport(new Object[]{structClass}, this, quickRedirect, false, "dfeb993795b16bf7b12b2127fbaab45d", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[]{structClass}, this, quickRedirect, false, "dfeb993795b16bf7b12b2127fbaab45d");
                return;
            }
            this.structClass = structClass;
        }
    
        @Override
        public T createFromParcel(Parcel source) {
            if (PatchProxy.isSupport(new Object[]{source}, this, quickRedirect, false, "ca0aeb683da5bbb849e6092cb0b0ebd1", 4611686018427387904L)) {
                return (T) PatchProxy.accessDispatch(new Object[]{source}, this, quickRedirect, false, "ca0aeb683da5bbb849e6092cb0b0ebd1");
            }
            byte[] data = source.createByteArray();
            TIOStreamTransport transport = new TIOStreamTransport(new ByteArrayInputStream(data));
            org.apache.thrift.protocol.a protocol = new org.apache.thrift.protocol.a(transport);
            StructCodec codec = CodecRegistry.instance.getCodec(structClass);
            try {
                // Unchecked cast: a codec registered for a different class would surface here as a
                // ClassCastException at the caller.
                return (T) codec.read(protocol);
            } catch (org.apache.thrift.a e) {
                throw new RuntimeException(e);
            }
        }
    
        @Override
        public T[] newArray(int size) {
            if (PatchProxy.isSupport(new Object[]{new Integer(size)}, this, quickRedirect, false, "c3d9830b7d13793103efbc071760d459", 4611686018427387904L)) {
                return (T[]) PatchProxy.accessDispatch(new Object[]{new Integer(size)}, this, quickRedirect, false, "c3d9830b7d13793103efbc071760d459");
            }
            // Array.newInstance builds an array whose runtime element type is structClass, so this
            // cast holds where casting a plain Object[] would fail.
            return (T[])Array.newInstance(structClass, size);
        }
    
    }

}
