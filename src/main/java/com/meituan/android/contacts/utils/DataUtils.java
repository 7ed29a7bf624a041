/*
 * Makes deep copies of objects by writing them to an in-memory Java serialization stream and
 * reading them straight back.
 */
package com.meituan.android.contacts.utils;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;

public final class DataUtils {

    public static ChangeQuickRedirect changeQuickRedirect;

    /**
     * src and every object reachable from it must be Serializable, or writeObject throws
     * NotSerializableException. A null src round-trips to null, and transient fields come back
     * with their default values.
     */
    public static <T> T deepCopy(T src) throws Exception {
        if (PatchProxy.isSupport(new Object[]{src}, null, changeQuickRedirect, true, "4b57f6d0f46f88e27baa02d1676256b7", 4611686018427387904L)) {
            return (T) PatchProxy.accessDispatch(new Object[]{src}, null, changeQuickRedirect, true, "4b57f6d0f46f88e27baa02d1676256b7");
        } else {
            ByteArrayOutputStream byteOut = new ByteArrayOutputStream();
            ObjectOutputStream out = new ObjectOutputStream(byteOut);
            out.writeObject(src);
            ByteArrayInputStream byteIn = new ByteArrayInputStream(byteOut.toByteArray());
            ObjectInputStream in = new ObjectInputStream(byteIn);
            // The object read back is a new graph that shares no serialized objects with src; the
            // cast to T is unchecked.
            return (T) in.readObject();
        }
    }
}
