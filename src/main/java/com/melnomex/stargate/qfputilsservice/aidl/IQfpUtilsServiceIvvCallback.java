/*
 * Defines the binder interface that hands a final image to a client as a FinalImageParcel. Unlike
 * IQfpUtilsServiceCallback, this call is two-way. The Proxy waits for the receiver and rethrows
 * any exception the reply carries, and the Stub writes writeNoException once the method has
 * returned. The parcel argument is preceded by a 1 or 0 presence flag so that null can be sent.
 */
package com.melnomex.stargate.qfputilsservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IQfpUtilsServiceIvvCallback extends IInterface {
    /** Default implementation for IQfpUtilsServiceIvvCallback. */
    public static class Default implements IQfpUtilsServiceIvvCallback {
        /**
         * Ignores the image; asBinder returns null because no binder is behind it.
         */
        @Override
        public void onFinalImageAvailable(FinalImageParcel finalImageParcel) throws RemoteException {}
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IQfpUtilsServiceIvvCallback {
        /**
         * Must match on both ends: Proxy writes it as the token and enforceInterface checks it.
         */
        private static final String DESCRIPTOR = "com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceIvvCallback";
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IQfpUtilsServiceIvvCallback interface,
         * generating a proxy if needed.
         */
        public static IQfpUtilsServiceIvvCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // A same-process Stub is returned directly; otherwise a Proxy wraps the remote binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IQfpUtilsServiceIvvCallback))) {
                return ((IQfpUtilsServiceIvvCallback) iin);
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
                case TRANSACTION_onFinalImageAvailable: {
                    data.enforceInterface(descriptor);
                    FinalImageParcel _arg0;
                    // A flag of 1 means a parcel follows and is rebuilt through CREATOR; a flag of
                    // 0 means null. This matches the Proxy's write.
                    if ((0 != data.readInt())) {
                        _arg0 = FinalImageParcel.CREATOR.createFromParcel(data);
                    } else {
                        _arg0 = null;
                    }
                    this.onFinalImageAvailable(_arg0);
                    // Tells the waiting Proxy that no exception occurred; its readException
                    // consumes this marker.
                    reply.writeNoException();
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IQfpUtilsServiceIvvCallback {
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
            public void onFinalImageAvailable(FinalImageParcel finalImageParcel) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The 1 or 0 written here is the presence flag that onTransact reads first.
                    if ((finalImageParcel != null)) {
                        _data.writeInt(1);
                        finalImageParcel.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    // Flags of 0 make this a blocking call: the thread waits until the receiver's
                    // onFinalImageAvailable returns and the reply is filled.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFinalImageAvailable, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFinalImageAvailable(finalImageParcel);
                        return;
                    }
                    // Rethrows any exception the receiver reported in the reply, so a failure on
                    // the client side surfaces here as an exception.
                    _reply.readException();
                }
                finally {
                    // Both Parcels are recycled in finally, whether the call succeeds, falls back
                    // to the default or throws.
                    _reply.recycle();
                    _data.recycle();
                }
            }
            public static IQfpUtilsServiceIvvCallback sDefaultImpl;
        }
        /**
         * The only call code, FIRST_CALL_TRANSACTION + 0; both ends must agree on it.
         */
        static final int TRANSACTION_onFinalImageAvailable = (IBinder.FIRST_CALL_TRANSACTION + 0);
        /**
         * Can be set only once: a second call throws IllegalStateException if a default is already
         * set, and null returns false without setting anything.
         */
        public static boolean setDefaultImpl(IQfpUtilsServiceIvvCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IQfpUtilsServiceIvvCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    public void onFinalImageAvailable(FinalImageParcel finalImageParcel) throws RemoteException;
}
