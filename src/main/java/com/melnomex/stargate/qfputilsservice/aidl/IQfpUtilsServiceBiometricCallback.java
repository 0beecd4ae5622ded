/*
 * Carries enrollment progress, help, error and removal events across a binder as one-way calls. A
 * sender gets the interface from Stub.asInterface, which yields the local object in the same
 * process or a Proxy otherwise. The Proxy writes the interface token and arguments into a Parcel
 * and transacts with a fixed code. The receiving Stub's onTransact checks the token, reads the
 * arguments back in the same order and calls the matching abstract method. When a transaction is
 * not handled, the Proxy falls back to the one process-wide default set through setDefaultImpl.
 */
package com.melnomex.stargate.qfputilsservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;
import android.text.TextUtils;

public interface IQfpUtilsServiceBiometricCallback extends IInterface {
    /** Default implementation for IQfpUtilsServiceBiometricCallback. */
    public static class Default implements IQfpUtilsServiceBiometricCallback {
        @Override
        public void onEnrollmentProgress(int steps) throws RemoteException {}
        @Override
        public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) throws RemoteException {}
        @Override
        public void onEnrollmentError(int errMsgId, CharSequence errString) throws RemoteException {}
        @Override
        public void onEnrollmentRemoved(int fingerId, int remaining) throws RemoteException {}
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IQfpUtilsServiceBiometricCallback {
        /**
         * Every Proxy call sends this string as its interface token, and enforceInterface checks
         * it on arrival, so both ends must use exactly this value; it is also the key for
         * queryLocalInterface.
         */
        private static final String DESCRIPTOR = "com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceBiometricCallback";
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registers this object under the descriptor so that queryLocalInterface on the same
            // binder finds it, which is what lets asInterface skip the Proxy within one process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IQfpUtilsServiceBiometricCallback interface,
         * generating a proxy if needed.
         */
        public static IQfpUtilsServiceBiometricCallback asInterface(IBinder obj) {
            // A null binder gives a null interface rather than a Proxy that would fail on its
            // first call.
            if ((obj == null)) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            // A local object found under the descriptor is returned as is, so its methods run
            // directly on the caller's thread with no parceling; only a remote binder gets
            // wrapped.
            if (((iin != null) && (iin instanceof IQfpUtilsServiceBiometricCallback))) {
                return ((IQfpUtilsServiceBiometricCallback) iin);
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
                // Answers a descriptor query by writing the string into reply; this is the only
                // case here that writes to reply, since the event calls are one-way.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onEnrollmentProgress: {
                    // Rejects a parcel whose leading token does not match the descriptor before
                    // any argument is read.
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    this.onEnrollmentProgress(_arg0);
                    return true;
                }
                case TRANSACTION_onEnrollmentHelp: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    CharSequence _arg1;
                    // A zero flag means the sender passed null, and otherwise the text follows, so
                    // the flag must be read first; for example, a parcel of 4 then 0 arrives as
                    // onEnrollmentHelp(4, null).
                    if ((0 != data.readInt())) {
                        _arg1 = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onEnrollmentHelp(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onEnrollmentError: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    CharSequence _arg1;
                    if ((0 != data.readInt())) {
                        _arg1 = TextUtils.CHAR_SEQUENCE_CREATOR.createFromParcel(data);
                    } else {
                        _arg1 = null;
                    }
                    this.onEnrollmentError(_arg0, _arg1);
                    return true;
                }
                case TRANSACTION_onEnrollmentRemoved: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    _arg0 = data.readInt();
                    int _arg1;
                    _arg1 = data.readInt();
                    this.onEnrollmentRemoved(_arg0, _arg1);
                    return true;
                }
                default: {
                    // Unknown codes go to Binder, which handles the platform's built-in
                    // transactions and returns false for anything else.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Marshals each call into a fresh Parcel and sends it with FLAG_ONEWAY and no reply
         * parcel, so the caller never waits for the receiver and never sees an exception it
         * throws.
         */
        private static class Proxy implements IQfpUtilsServiceBiometricCallback {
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
            public void onEnrollmentProgress(int steps) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(steps);
                    // With FLAG_ONEWAY, transact returns once the parcel is handed off; a false
                    // result means no transaction was handled, and only then does the default
                    // implementation, if set, get the same arguments.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEnrollmentProgress, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEnrollmentProgress(steps);
                        return;
                    }
                }
                finally {
                    // Returns the parcel to the pool on every path, including the early return
                    // after the fallback and a RemoteException thrown by transact.
                    _data.recycle();
                }
            }
            @Override
            public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(helpMsgId);
                    // Writes 1 followed by the text, or a lone 0 for null, matching the flag that
                    // onTransact reads first.
                    if (helpString != null) {
                        _data.writeInt(1);
                        TextUtils.writeToParcel(helpString, _data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEnrollmentHelp, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEnrollmentHelp(helpMsgId, helpString);
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            @Override
            public void onEnrollmentError(int errMsgId, CharSequence errString) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(errMsgId);
                    if (errString != null) {
                        _data.writeInt(1);
                        TextUtils.writeToParcel(errString, _data, 0);
                    } else {
                        _data.writeInt(0);
                    }
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEnrollmentError, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEnrollmentError(errMsgId, errString);
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            @Override
            public void onEnrollmentRemoved(int fingerId, int remaining) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeInt(fingerId);
                    _data.writeInt(remaining);
                    // The two ints go in the order the Stub reads them back, fingerId then
                    // remaining; because both are ints, a mismatch on either side would swap the
                    // values silently.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onEnrollmentRemoved, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onEnrollmentRemoved(fingerId, remaining);
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Shared by every Proxy of this interface in the process and written only through
             * setDefaultImpl.
             */
            public static IQfpUtilsServiceBiometricCallback sDefaultImpl;
        }
        /**
         * Each code is an offset from FIRST_CALL_TRANSACTION in declaration order; Stub and Proxy
         * share these constants, so reordering them changes the codes a peer built with the old
         * order would see.
         */
        static final int TRANSACTION_onEnrollmentProgress = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onEnrollmentHelp = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onEnrollmentError = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onEnrollmentRemoved = (IBinder.FIRST_CALL_TRANSACTION + 3);
        /**
         * Accepts one non-null default per process: a second call after a success throws
         * IllegalStateException, while a null argument changes nothing and returns false, which
         * leaves a later call free to set one.
         */
        public static boolean setDefaultImpl(IQfpUtilsServiceBiometricCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IQfpUtilsServiceBiometricCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    public void onEnrollmentProgress(int steps) throws RemoteException;
    public void onEnrollmentHelp(int helpMsgId, CharSequence helpString) throws RemoteException;
    public void onEnrollmentError(int errMsgId, CharSequence errString) throws RemoteException;
    public void onEnrollmentRemoved(int fingerId, int remaining) throws RemoteException;
}
