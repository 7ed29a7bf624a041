/*
 * Carries the outcome of a cross-process call back to the caller over Binder, as either a success
 * or a failure, each with an IPCResult that may be null. The receiving side extends Stub, whose
 * constructor registers it under DESCRIPTOR. The sending side turns the IBinder it was given into
 * an IIPCCallback with asInterface. Inside the same process that yields the Stub itself; otherwise
 * it yields a Proxy. Proxy writes the interface token, a 1/0 presence flag and the result into a
 * Parcel and sends it one-way. Stub.onTransact reads that same layout back in the same order, then
 * calls success or fail.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

/**
 * IPC 结果回调
 */
public interface IIPCCallback extends IInterface {
    /**
     * Reached through Proxy, this is a one-way call: the sender does not wait, and an exception
     * thrown by the receiver's implementation is not seen by the sender. ipcResult may arrive as
     * null.
     */
    void success(IPCResult ipcResult) throws RemoteException;

    /**
     * Delivered the same one-way way as success, with the same null handling, but under code 2
     * instead of 1.
     */
    void fail(IPCResult ipcResult) throws RemoteException;

    abstract class Stub extends Binder implements IIPCCallback {
        /**
         * Static, so one value serves every Stub instance. Each method passes it to
         * PatchProxy.isSupport; when that returns true, PatchProxy.accessDispatch handles the call
         * and the method's own body is skipped.
         */
        public static ChangeQuickRedirect changeQuickRedirect;
        private static final String DESCRIPTOR = "com.sankuai.meituan.multiprocess.IIPCCallback";
        /**
         * These are the codes onTransact matches. Proxy sends the literals 1 and 2 rather than
         * these names, so a change to either number must also be made in Proxy.
         */
        public static final int TRANSACTION_fail = 2;
        public static final int TRANSACTION_success = 1;

        public Stub() {
            Object[] args = new Object[0];
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, this, redirect, false, "f67298d27e01399ca5e39bccabacee31", 6917529027641081856L)) {
                PatchProxy.accessDispatch(args, this, redirect, false, "f67298d27e01399ca5e39bccabacee31");
                return;
            }
            // Registering this object under DESCRIPTOR is what lets queryLocalInterface in
            // asInterface find it when the binder is used inside its own process.
            attachInterface(this, DESCRIPTOR);
        }

        public static IIPCCallback asInterface(IBinder iBinder) {
            Object[] args = {iBinder};
            ChangeQuickRedirect redirect = changeQuickRedirect;
            if (PatchProxy.isSupport(args, null, redirect, true, "02eb2ab87294cfa00bbe1c79fb544bae", 4611686018427387904L)) {
                return (IIPCCallback) PatchProxy.accessDispatch(args, null, redirect, true, "02eb2ab87294cfa00bbe1c79fb544bae");
            } else if (iBinder == null) {
                return null;
            } else {
                // For a binder owned by this process, this returns the attached Stub, so calls
                // reach the Java object directly with no parceling. A binder from another process
                // yields null here and is wrapped in a Proxy.
                IInterface localInterface = iBinder.queryLocalInterface(DESCRIPTOR);
                if (localInterface == null || !(localInterface instanceof IIPCCallback)) {
                    return new Proxy(iBinder);
                }
                return (IIPCCallback) localInterface;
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
            // When a redirect is taken, the whole dispatch is handed to it, including the
            // interface-descriptor query. Its Boolean result is unboxed and used as the handled
            // flag.
            if (PatchProxy.isSupport(args, this, redirect, false, "c708b3e7a459c8e906aafe50ed6f51b9", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(args, this, redirect, false, "c708b3e7a459c8e906aafe50ed6f51b9")).booleanValue();
            } else if (code != 1598968902) {
                // 1598968902 is IBinder.INTERFACE_TRANSACTION
                IPCResult ipcResult = null;
                switch (code) {
                    case 1:
                        // enforceInterface throws SecurityException unless the parcel starts with
                        // DESCRIPTOR, so a parcel built for another interface never reaches
                        // success.
                        data.enforceInterface(DESCRIPTOR);
                        // This reads the 0/1 flag that Proxy wrote ahead of the result; with 0,
                        // success receives null. Nothing goes into reply, because the one-way
                        // sender passes no reply parcel.
                        if (data.readInt() != 0) {
                            ipcResult = IPCResult.CREATOR.createFromParcel(data);
                        }
                        success(ipcResult);
                        return true;
                    case 2:
                        data.enforceInterface(DESCRIPTOR);
                        if (data.readInt() != 0) {
                            ipcResult = IPCResult.CREATOR.createFromParcel(data);
                        }
                        fail(ipcResult);
                        return true;
                    default:
                        // Unknown codes go to Binder's default handling instead of being taken as
                        // success or fail.
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }

        private static class Proxy implements IIPCCallback {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * The binder of the remote Stub; both callback methods are sent through it.
             */
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public Proxy(IBinder iBinder) {
                Object[] args = {iBinder};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "96a3875b753252062b469eca519afec4", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "96a3875b753252062b469eca519afec4");
                    return;
                }
                this.mRemote = iBinder;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void success(IPCResult ipcResult) throws RemoteException {
                Object[] args = {ipcResult};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "d7fff83213bdf0031461385cd271478f", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "d7fff83213bdf0031461385cd271478f");
                    return;
                }
                // The parcel is taken from Parcel's pool and recycled in finally, so it goes back
                // even if writing the result or transact throws.
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    // The presence flag comes before the result so onTransact can tell a null
                    // result from a present one. For example, a null ipcResult produces only the
                    // token followed by int 0.
                    if (ipcResult != null) {
                        data.writeInt(1);
                        ipcResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY, and the reply parcel is null. The call
                    // returns once it is queued, and nothing the receiver does is reported back.
                    this.mRemote.transact(1, data, null, 1);
                } finally {
                    data.recycle();
                }
            }

            @Override
            public void fail(IPCResult ipcResult) throws RemoteException {
                Object[] args = {ipcResult};
                ChangeQuickRedirect redirect = changeQuickRedirect;
                if (PatchProxy.isSupport(args, this, redirect, false, "c213c63bc8c1b01af6e166d1bb673be5", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(args, this, redirect, false, "c213c63bc8c1b01af6e166d1bb673be5");
                    return;
                }
                Parcel data = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    if (ipcResult != null) {
                        data.writeInt(1);
                        ipcResult.writeToParcel(data, 0);
                    } else {
                        data.writeInt(0);
                    }
                    // Same as success except for code 2, which onTransact routes to fail.
                    this.mRemote.transact(2, data, null, 1);
                } finally {
                    data.recycle();
                }
            }
        }
    }
}
