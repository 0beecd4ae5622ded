/*
 * Lets a client register a callback and request a final image by directory name over a binder,
 * using two-way calls. asInterface returns the local Stub in the same process or wraps a remote
 * binder in a Proxy. The Proxy writes the interface token and arguments, transacts, and then reads
 * back any exception the Stub recorded in the reply. The Stub's onTransact checks the token,
 * rebuilds the arguments, calls the abstract method and then writes a no-exception marker. A
 * process-wide default set through setDefaultImpl receives calls that the remote side does not
 * handle.
 */
package com.melnomex.stargate.qfputilsservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IQfpUtilsServiceIvv extends IInterface {
    /** Default implementation for IQfpUtilsServiceIvv. */
    public static class Default implements IQfpUtilsServiceIvv {
        @Override
        public void registerCallback(IQfpUtilsServiceIvvCallback callback) throws RemoteException {}
        @Override
        public void getFinalImage(String dirName) throws RemoteException {}
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IQfpUtilsServiceIvv {
        /**
         * Must match on both ends, since the Proxy sends it as the token and onTransact enforces
         * it before reading arguments.
         */
        private static final String DESCRIPTOR = "com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceIvv";
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IQfpUtilsServiceIvv interface,
         * generating a proxy if needed.
         */
        public static IQfpUtilsServiceIvv asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A local object registered under the descriptor is returned directly, so same-process
            // calls skip parceling; any other binder is wrapped in a Proxy.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IQfpUtilsServiceIvv))) {
                return ((IQfpUtilsServiceIvv) iin);
            }
            return new Proxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    IQfpUtilsServiceIvvCallback _arg0;
                    // The callback arrives as a binder and is turned back into an interface here;
                    // a null binder becomes a null callback, and a binder from another process
                    // becomes a callback Proxy.
                    _arg0 = IQfpUtilsServiceIvvCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    // Written only after the method returns, so the Proxy's readException finds
                    // the marker; if registerCallback throws, this line is skipped and the
                    // exception propagates out of onTransact.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getFinalImage: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // readString yields null when the sender wrote null, so a null dirName reaches
                    // getFinalImage unchanged.
                    _arg0 = data.readString();
                    this.getFinalImage(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IQfpUtilsServiceIvv {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            @Override
            public void registerCallback(IQfpUtilsServiceIvvCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise the callback's own
                    // binder is sent, which for a local Stub is the Stub itself.
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // A flags value of 0 makes this a blocking call that waits until the reply
                    // parcel is filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(callback);
                        return;
                    }
                    // Rethrows here any exception the Stub recorded in the reply; this step is
                    // skipped when the default implementation took the call.
                    _reply.readException();
                }
                finally {
                    // Both parcels go back to the pool on every path, including the fallback
                    // return and a thrown RemoteException.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void getFinalImage(String dirName) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dirName);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getFinalImage, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().getFinalImage(dirName);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            /**
             * Shared by all Proxy instances of this interface in the process and set only through
             * setDefaultImpl.
             */
            public static IQfpUtilsServiceIvv sDefaultImpl;
        }
        /**
         * Codes follow declaration order from FIRST_CALL_TRANSACTION and are shared by Stub and
         * Proxy, so inserting a method earlier shifts the code of getFinalImage.
         */
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_getFinalImage = (IBinder.FIRST_CALL_TRANSACTION + 1);
        /**
         * Allows one non-null default per process: a second successful set throws
         * IllegalStateException, and null returns false without changing anything.
         */
        public static boolean setDefaultImpl(IQfpUtilsServiceIvv impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IQfpUtilsServiceIvv getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    public void registerCallback(IQfpUtilsServiceIvvCallback callback) throws RemoteException;
    public void getFinalImage(String dirName) throws RemoteException;
}
