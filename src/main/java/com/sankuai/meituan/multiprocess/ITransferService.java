/*
 * Defines a binder interface with three ways to deliver an IPCMsg to a named process: send is
 * fire-and-forget, sendSync waits for an IPCResult, and sendAsync is fire-and-forget with a
 * callback binder. Stub is the receiving side: onTransact checks the interface token, unpacks the
 * arguments in the order Proxy wrote them and calls the abstract methods a service implements.
 * Proxy is the calling side: it writes the token, the process name, a 1/0 presence marker followed
 * by the message, and for sendAsync the callback binder, then transacts with the matching code.
 * asInterface returns a direct local object or a Proxy, depending on where the binder lives.
 */
package com.sankuai.meituan.multiprocess;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.meituan.robust.ChangeQuickRedirect;
import com.meituan.robust.PatchProxy;

public interface ITransferService extends IInterface {
    void send(String process, IPCMsg msg) throws RemoteException;

    IPCResult sendSync(String process, IPCMsg msg) throws RemoteException;

    void sendAsync(String process, IPCMsg msg, IIPCCallback callback) throws RemoteException;

    public static abstract class Stub extends Binder implements ITransferService {
        public static ChangeQuickRedirect changeQuickRedirect;
        /**
         * Proxy's writeInterfaceToken and the stub's enforceInterface both use this string; on a
         * mismatch, enforceInterface throws SecurityException.
         */
        private static final String DESCRIPTOR = "com.sankuai.meituan.multiprocess.ITransferService";
        /**
         * Proxy passes the codes 1, 2 and 3 as literals rather than through these constants, so
         * changing a constant alone does not change what Proxy sends.
         */
        public static final int TRANSACTION_send = 1;
        public static final int TRANSACTION_sendAsync = 3;
        public static final int TRANSACTION_sendSync = 2;

        public Stub() {
            if (PatchProxy.isSupport(new Object[0], this, changeQuickRedirect, false, "52285a4aee63a6b1b2374ab4e6acbf57", 6917529027641081856L)) {
                PatchProxy.accessDispatch(new Object[0], this, changeQuickRedirect, false, "52285a4aee63a6b1b2374ab4e6acbf57");
            } else {
                // Registers this object under DESCRIPTOR so that queryLocalInterface can hand it
                // back to callers in the same process.
                attachInterface(this, DESCRIPTOR);
            }
        }

        public static com.sankuai.meituan.multiprocess.ITransferService asInterface(IBinder binder) {
            if (PatchProxy.isSupport(new Object[]{binder}, null, changeQuickRedirect, true, "15ddd57b05b70551ff7d08869fce0809", 4611686018427387904L)) {
                return (com.sankuai.meituan.multiprocess.ITransferService) PatchProxy.accessDispatch(new Object[]{binder}, null, changeQuickRedirect, true, "15ddd57b05b70551ff7d08869fce0809");
            }
            if (binder == null) {
                return null;
            }
            // A binder from this process yields the Stub itself, so calls run directly with no
            // parceling and the IPCMsg object is passed by reference. A remote binder yields null
            // and is wrapped in a Proxy.
            IInterface iin = binder.queryLocalInterface(DESCRIPTOR);
            if (iin == null || !(iin instanceof com.sankuai.meituan.multiprocess.ITransferService)) {
                return new Proxy(binder);
            }
            return (com.sankuai.meituan.multiprocess.ITransferService) iin;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        @Override // android.os.Binder
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            if (PatchProxy.isSupport(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, "a2acd8e6dc832dd00df77c8b596386bf", 4611686018427387904L)) {
                return ((Boolean) PatchProxy.accessDispatch(new Object[]{new Integer(code), data, reply, new Integer(flags)}, this, changeQuickRedirect, false, "a2acd8e6dc832dd00df77c8b596386bf")).booleanValue();
            } else if (code != 1598968902) {
                switch (code) {
                    case 1:
                        data.enforceInterface(descriptor);
                        // Code 1 is one-way, so nothing is written to reply; the 1/0 int tells
                        // whether an IPCMsg follows, matching Proxy.send.
                        send(data.readString(), data.readInt() != 0 ? IPCMsg.CREATOR.createFromParcel(data) : null);
                        return true;
                    case 2:
                        data.enforceInterface(descriptor);
                        IPCResult _result = sendSync(data.readString(), data.readInt() != 0 ? IPCMsg.CREATOR.createFromParcel(data) : null);
                        // writeNoException must come first so that Proxy's readException finds the
                        // status header. Then comes 1 plus the parceled result, or 0 for null.
                        reply.writeNoException();
                        if (_result != null) {
                            reply.writeInt(1);
                            // Flag 1 is Parcelable.PARCELABLE_WRITE_RETURN_VALUE, marking this
                            // write as a return value.
                            _result.writeToParcel(reply, 1);
                        } else {
                            reply.writeInt(0);
                        }
                        return true;
                    case 3:
                        data.enforceInterface(descriptor);
                        // The callback binder is read last, after the message, matching the write
                        // order in Proxy.sendAsync.
                        sendAsync(data.readString(), data.readInt() != 0 ? IPCMsg.CREATOR.createFromParcel(data) : null, IIPCCallback.Stub.asInterface(data.readStrongBinder()));
                        return true;
                    // Unknown codes are handed to Binder.onTransact.
                    default:
                        return super.onTransact(code, data, reply, flags);
                }
            } else {
                // INTERFACE_TRANSACTION: answer with the interface descriptor
                reply.writeString(descriptor);
                return true;
            }
        }

        private static class Proxy implements com.sankuai.meituan.multiprocess.ITransferService {
            public static ChangeQuickRedirect changeQuickRedirect;
            /**
             * Binder of the remote Stub; send, sendSync and sendAsync transact on it.
             */
            private IBinder mRemote;

            public Proxy(IBinder remote) {
                if (PatchProxy.isSupport(new Object[]{remote}, this, changeQuickRedirect, false, "19c9375c8632e7abede6124c2719348a", 6917529027641081856L)) {
                    PatchProxy.accessDispatch(new Object[]{remote}, this, changeQuickRedirect, false, "19c9375c8632e7abede6124c2719348a");
                } else {
                    this.mRemote = remote;
                }
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            @Override // com.sankuai.meituan.multiprocess.ITransferService
            public void send(String process, IPCMsg req) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{process, req}, this, changeQuickRedirect, false, "317ee65f6b59e5b3941423362cc91bfb", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{process, req}, this, changeQuickRedirect, false, "317ee65f6b59e5b3941423362cc91bfb");
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    // Token first, then process, marker and message: the exact order onTransact
                    // reads for code 1.
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(process);
                    if (req != null) {
                        _data.writeInt(1);
                        req.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 1 is IBinder.FLAG_ONEWAY: the call returns without waiting, there is no
                    // reply parcel, and exceptions thrown by the remote send are not reported back
                    // here.
                    this.mRemote.transact(1, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }

            @Override // com.sankuai.meituan.multiprocess.ITransferService
            public IPCResult sendSync(String process, IPCMsg req) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{process, req}, this, changeQuickRedirect, false, "dd546f0394a24f5bac53b5e9e5344d6e", 4611686018427387904L)) {
                    return (IPCResult) PatchProxy.accessDispatch(new Object[]{process, req}, this, changeQuickRedirect, false, "dd546f0394a24f5bac53b5e9e5344d6e");
                }
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(process);
                    if (req != null) {
                        _data.writeInt(1);
                        req.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flag 0 makes this call block until the remote sendSync returns and the reply
                    // is filled.
                    this.mRemote.transact(2, _data, _reply, 0);
                    // Rethrows any exception the remote side recorded in the reply before the
                    // result is read.
                    _reply.readException();
                    // A 0 marker means the remote returned null, so null is returned here too.
                    IPCResult _result = _reply.readInt() != 0 ? IPCResult.CREATOR.createFromParcel(_reply) : null;
                    return _result;
                } finally {
                    // Both parcels go back to the pool even when transact or readException throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override // com.sankuai.meituan.multiprocess.ITransferService
            public void sendAsync(String process, IPCMsg req, IIPCCallback callback) throws RemoteException {
                if (PatchProxy.isSupport(new Object[]{process, req, callback}, this, changeQuickRedirect, false, "220e5208a1cfc8a40191fc3963e7153c", 4611686018427387904L)) {
                    PatchProxy.accessDispatch(new Object[]{process, req, callback}, this, changeQuickRedirect, false, "220e5208a1cfc8a40191fc3963e7153c");
                    return;
                }
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(Stub.DESCRIPTOR);
                    _data.writeString(process);
                    if (req != null) {
                        _data.writeInt(1);
                        req.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // A null callback is sent as a null binder, which the stub reads back with
                    // readStrongBinder.
                    _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                    // One-way like send, so sendAsync returns at once; with no reply parcel, any
                    // result can come back only through the callback binder.
                    this.mRemote.transact(3, _data, null, 1);
                } finally {
                    _data.recycle();
                }
            }
        }
    }
}
