/*
 * Hands a SharedMemory region and its length across processes through Binder, so another process
 * can map the same data and then ask the owner to release it. An owner subclasses Stub and
 * implements the three methods. A client calls asInterface on the IBinder it received. That gives
 * the Stub itself in the same process, or a Proxy that parcels each call otherwise. getShareFile
 * and fileLength block until a reply arrives; the reply opens with the no-exception marker,
 * followed by either an int or a 1/0 flag and the SharedMemory. release is one-way and gets no
 * reply.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.os.SharedMemory;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于共享数据的 SharedMemory 结构
 */
public interface IMCMemoryFile extends IInterface {
    /**
     * The result may be null. Across processes, a null is sent as a 0 flag alone, and Proxy turns
     * it back into null.
     */
    SharedMemory getShareFile() throws RemoteException;

    /**
     * The length goes back as a single int in a blocking reply, after the no-exception marker.
     */
    int fileLength() throws RemoteException;

    /**
     * Called through Proxy, this is one-way: the caller neither waits for the owner nor learns
     * whether the release succeeded.
     */
    void release() throws RemoteException;

    abstract class Stub extends Binder implements IMCMemoryFile {
        /**
         * Static and shared by all Stub instances. Each method passes it to PatchProxy.isSupport
         * and runs its own body only when no redirect is taken.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String DESCRIPTOR = "com.sankuai.meituan.multiprocess.IMCMemoryFile";
        /**
         * These are the codes onTransact dispatches on. Proxy sends the literals 1, 2 and 3, so
         * the numbers on both sides have to change together.
         */
        public static final int TRANSACTION_fileLength = 2;
        public static final int TRANSACTION_getShareFile = 1;
        public static final int TRANSACTION_release = 3;

        public Stub() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "85ee12545c22e35fdd50b9d19b4c88c9", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "85ee12545c22e35fdd50b9d19b4c88c9");
                return;
            }
            // attachInterface is what lets asInterface find this object through
            // queryLocalInterface within the owning process, avoiding a Proxy and any parceling.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCMemoryFile asInterface(IBinder iBinder) {
            Object[] args = {iBinder};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "cc1fe97750dddf441fc3bc7d2e4be100", 4611686018427387904L)) {
                return (IMCMemoryFile) PatchProxy.accessDispatch(args, null, redirect, true, "cc1fe97750dddf441fc3bc7d2e4be100");
            } else if (iBinder == null) {
                return null;
            } else {
                // A non-null result means the binder lives in this process and can be cast
                // directly. Null means it is remote, and a Proxy is built around it.
                IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (localInterface == null || !(localInterface instanceof IMCMemoryFile)) {
                    return new Proxy(iBinder);
                }
                return (IMCMemoryFile) localInterface;
            }
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            Object[] args = {Integer.valueOf(code), data, reply, Integer.valueOf(flags)};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "87528a51da68050c8695fd1e3ecc465f", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "87528a51da68050c8695fd1e3ecc465f")).booleanValue();
            } else if (code != 1598968902) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                if (code != 1) {
                    // The checks are nested. Code 1 skips them and reaches getShareFile below,
                    // code 2 reaches fileLength, code 3 reaches release, and any other code goes
                    // to Binder's default onTransact.
                    if (code != 2) {
                        if (code != 3) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        // enforceInterface rejects, with SecurityException, any parcel whose
                        // leading token is not DESCRIPTOR.
                        data.enforceInterface(DESCRIPTOR);
                        // No reply is written here, matching Proxy's one-way call, which supplies
                        // no reply parcel.
                        release();
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    int fileLength = fileLength();
                    // writeNoException has to come before the payload, because Proxy calls
                    // readException before readInt. For a length of 4096, the reply is the
                    // no-exception marker followed by int 4096.
                    reply.writeNoException();
                    reply.writeInt(fileLength);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                SharedMemory shareFile = getShareFile();
                reply.writeNoException();
                // A null SharedMemory is sent as int 0 alone. Otherwise int 1 comes first, then
                // the object is written with flag 1 (PARCELABLE_WRITE_RETURN_VALUE), which marks
                // it as a method's return value.
                if (shareFile != null) {
                    reply.writeInt(1);
                    shareFile.writeToParcel(reply, 1);
                } else {
                    reply.writeInt(0);
                }
                return true;
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IMCMemoryFile {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The remote binder to which every call from this Proxy is forwarded.
             */
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public Proxy(IBinder iBinder) {
                Object[] args = {iBinder};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "42e9787983cddf2b4123c58e058e1d4b", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "42e9787983cddf2b4123c58e058e1d4b");
                    return;
                }
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public SharedMemory getShareFile() throws RemoteException {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "275cd5c6a78694c336c879063c4b0426", 4611686018427387904L)) {
                    return (SharedMemory) PatchProxy.accessDispatch(args, this, redirect, false, "275cd5c6a78694c336c879063c4b0426");
                }
                // Both parcels come from the pool and are recycled in finally, even when transact
                // or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 makes this a blocking call; it returns after onTransact in the owner
                    // has filled reply.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // This reads back the 1/0 flag written by onTransact. Only 1 rebuilds a
                    // SharedMemory from the reply; 0 returns null to the caller.
                    return reply.readInt() != 0 ? SharedMemory.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int fileLength() throws RemoteException {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "f56acdd5f784a6ff9bc88123115876bb", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "f56acdd5f784a6ff9bc88123115876bb")).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    // readException consumes the no-exception marker, or rethrows an exception the
                    // owner reported, before the length int is read.
                    reply.readException();
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void release() throws RemoteException {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "d0f47ae6bbb3d8fa628e51a72cce7506", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "d0f47ae6bbb3d8fa628e51a72cce7506");
                    return;
                }
                // Only a data parcel is needed, since a one-way call gets no reply.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 (FLAG_ONEWAY) with a null reply means this returns without waiting.
                    // The region may therefore still be held by the owner when this returns.
                    this.mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
