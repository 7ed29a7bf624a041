/*
 * Hands a file descriptor and its length across processes through Binder so another process can
 * reach the same data, and lets that process ask the owner to release it. An owner subclasses Stub
 * and implements getShareFile, fileLength and release. A client wraps the IBinder it received with
 * asInterface, which returns the Stub itself in the same process or a Proxy otherwise.
 * getShareFile and fileLength are blocking round trips whose replies start with the no-exception
 * marker. release is one-way. Apart from the ParcelFileDescriptor type and the descriptor string,
 * the wire layout and codes are the same as in IMCMemoryFile.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.ParcelFileDescriptor;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * 用于共享数据的 ParcelFileDescriptor 结构
 */
public interface IMCMemoryFileDescriptor extends IInterface {
    /**
     * Over Binder, a null result is carried as a 0 flag. A non-null descriptor reaches the caller
     * as its own ParcelFileDescriptor object, rebuilt from the reply.
     */
    ParcelFileDescriptor getShareFile() throws RemoteException;

    /**
     * Returned as an int in a blocking reply, after the no-exception marker.
     */
    int fileLength() throws RemoteException;

    /**
     * One-way when called through Proxy, so the caller cannot tell when, or whether, the owner
     * finished.
     */
    void release() throws RemoteException;

    abstract class Stub extends Binder implements IMCMemoryFileDescriptor {
        /**
         * One static value is shared by all Stub instances. It is passed to PatchProxy.isSupport
         * at the start of each method, and the body runs only when no redirect is taken.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String DESCRIPTOR = "com.sankuai.meituan.multiprocess.IMCMemoryFileDescriptor";
        /**
         * onTransact matches on these codes, while Proxy sends the bare literals 1, 2 and 3; any
         * renumbering must be made on both sides.
         */
        public static final int TRANSACTION_fileLength = 2;
        public static final int TRANSACTION_getShareFile = 1;
        public static final int TRANSACTION_release = 3;

        public Stub() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "699935a75c1654a7516c3a63d8a854bb", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "699935a75c1654a7516c3a63d8a854bb");
                return;
            }
            // Attaching this object under DESCRIPTOR lets queryLocalInterface in asInterface
            // return it directly to callers in the same process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IMCMemoryFileDescriptor asInterface(IBinder iBinder) {
            Object[] args = {iBinder};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "6f9a1f197e4fb4740ac0150316cec3e5", 4611686018427387904L)) {
                return (IMCMemoryFileDescriptor) PatchProxy.accessDispatch(args, null, redirect, true, "6f9a1f197e4fb4740ac0150316cec3e5");
            } else if (iBinder == null) {
                return null;
            } else {
                // Returns the attached Stub for a binder in this process. A remote binder gives
                // null here and is wrapped in a Proxy that parcels each call.
                IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (localInterface == null || !(localInterface instanceof IMCMemoryFileDescriptor)) {
                    return new Proxy(iBinder);
                }
                return (IMCMemoryFileDescriptor) localInterface;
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
            if (PatchProxy.isSupport(args, this, redirect, false, "865a658864ce040ac47696fd3faa50f0", 4611686018427387904L)) {
                // A taken redirect handles every code, including the interface-descriptor query,
                // and its Boolean becomes the handled flag.
                return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "865a658864ce040ac47696fd3faa50f0")).booleanValue();
            } else if (code != 1598968902) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                if (code != 1) {
                    // The checks are nested: code 1 falls through them to getShareFile, code 2
                    // reaches fileLength, code 3 reaches release, and any other code goes to
                    // Binder's default handling.
                    if (code != 2) {
                        if (code != 3) {
                            return super.onTransact(code, data, reply, flags);
                        }
                        // Throws SecurityException when the parcel's token is not DESCRIPTOR, so
                        // release is never called for a foreign interface.
                        data.enforceInterface(DESCRIPTOR);
                        // No reply is written, because Proxy sends release one-way with no reply
                        // parcel.
                        release();
                        return true;
                    }
                    data.enforceInterface(DESCRIPTOR);
                    int fileLength = fileLength();
                    // The marker is written before the int because Proxy reads them in that order.
                    // For example, a length of 1024 produces the marker followed by int 1024.
                    reply.writeNoException();
                    reply.writeInt(fileLength);
                    return true;
                }
                data.enforceInterface(DESCRIPTOR);
                ParcelFileDescriptor shareFile = getShareFile();
                reply.writeNoException();
                // A null descriptor is sent as int 0 alone. With flag 1
                // (PARCELABLE_WRITE_RETURN_VALUE), ParcelFileDescriptor.writeToParcel closes the
                // object that getShareFile returned once its descriptor is in the reply. An
                // implementation that returns a kept field will therefore find that field closed
                // after the first remote call.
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

        private static class Proxy implements IMCMemoryFileDescriptor {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The binder of the remote Stub; every Proxy method transacts on it.
             */
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public Proxy(IBinder iBinder) {
                Object[] args = {iBinder};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "b05ec184084c09d546d01a75644917cc", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "b05ec184084c09d546d01a75644917cc");
                    return;
                }
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public ParcelFileDescriptor getShareFile() throws RemoteException {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "af647a8df4eea8dd41954e8775ba2e53", 4611686018427387904L)) {
                    return (ParcelFileDescriptor) PatchProxy.accessDispatch(args, this, redirect, false, "af647a8df4eea8dd41954e8775ba2e53");
                }
                // Both parcels are pooled and are recycled in finally, so an exception from
                // transact or readException does not leak them.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 0 means a blocking transaction that returns once the owner's onTransact
                    // has filled reply.
                    this.mRemote.transact(1, data, reply, 0);
                    reply.readException();
                    // Only a 1 flag leads to reading a ParcelFileDescriptor. The rebuilt object is
                    // the caller's own, and closing it is left to whoever receives it here.
                    return reply.readInt() != 0 ? ParcelFileDescriptor.CREATOR.createFromParcel(reply) : null;
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int fileLength() throws RemoteException {
                Object[] args = new Object[0];
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "5a823958e7a530165603d656de2a94c3", 4611686018427387904L)) {
                    return ((Integer) PatchProxy.accessDispatch(args, this, redirect, false, "5a823958e7a530165603d656de2a94c3")).intValue();
                }
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, data, reply, 0);
                    // readException must run first: it consumes the no-exception marker, or
                    // rethrows what the owner reported, before the int is read.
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
                if (PatchProxy.isSupport(args, this, redirect, false, "f2d88cbe97b7d1e9a55717351a1d1cc0", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "f2d88cbe97b7d1e9a55717351a1d1cc0");
                    return;
                }
                // A single parcel is enough, because one-way calls get no reply.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // Flag 1 (FLAG_ONEWAY) with a null reply: the call returns as soon as it is
                    // queued, before the owner has run release.
                    this.mRemote.transact(3, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
