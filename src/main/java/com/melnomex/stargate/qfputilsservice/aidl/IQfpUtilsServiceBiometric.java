/*
 * Carries fingerprint calls between processes over Binder: starting and stopping enrollment,
 * listing enrolled ids, removing one or all fingers, listing sensor ids, resetting lockout and
 * reading the per-user template limit. A client gets the interface from Stub.asInterface, which
 * returns the service object itself inside its own process and a Proxy otherwise. Each Proxy
 * method writes the interface token and arguments into a Parcel, sends them under a numbered code
 * and waits. Stub.onTransact checks the token, reads the arguments in the same order, calls the
 * subclass's method and writes a no-exception header followed by any result. Most operations pass
 * a callback binder the service can call back on, while the three getters return their values in
 * the reply.
 */
package com.melnomex.stargate.qfputilsservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IQfpUtilsServiceBiometric extends IInterface {
    /** Default implementation for IQfpUtilsServiceBiometric. */
    public static class Default implements IQfpUtilsServiceBiometric {
        /**
         * Every void method is empty and the getters return null, null and 0, so code that can end
         * up on this fallback must accept a missing list or array.
         */
        @Override
        public void startEnroll(IQfpUtilsServiceBiometricCallback callback) throws RemoteException {}
        @Override
        public void stopEnroll(IQfpUtilsServiceBiometricCallback callback) throws RemoteException {}
        @Override
        public List<String> getEnrolledFingerprintIds() throws RemoteException {
            return null;
        }
        @Override
        public void removeFinger(int fingerId, IQfpUtilsServiceBiometricCallback callback) throws RemoteException {}
        @Override
        public void removeAllFingers(boolean oneByOne, IQfpUtilsServiceBiometricCallback callback) throws RemoteException {}
        @Override
        public int[] getSensorIds() throws RemoteException {
            return null;
        }
        @Override
        public void resetLockout() throws RemoteException {}
        @Override
        public int getMaxTemplatesPerUser() throws RemoteException {
            return 0;
        }
        /**
         * Having no binder, this object works only inside one process, for example as the fallback
         * given to setDefaultImpl.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IQfpUtilsServiceBiometric {
        /**
         * Both sides must use this exact token; a differing one makes enforceInterface reject
         * every numbered call.
         */
        private static final String DESCRIPTOR = "com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceBiometric";
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Attaching here lets queryLocalInterface on this binder find the object again, so
            // asInterface in the same process skips the Proxy.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IQfpUtilsServiceBiometric interface,
         * generating a proxy if needed.
         */
        public static IQfpUtilsServiceBiometric asInterface(IBinder obj) {
            // A null binder gives a null interface, not a Proxy.
            if ((obj == null)) {
                return null;
            }
            // A match is possible only when the object was attached in this process; the
            // instanceof test rejects another type registered under the same name.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IQfpUtilsServiceBiometric))) {
                return ((IQfpUtilsServiceBiometric) iin);
            }
            // Any other binder is remote, so each call is marshalled through transact.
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
                // Answered before any token check, so any caller can ask for the interface name.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_startEnroll: {
                    // The token the Proxy wrote first is checked here; a mismatch throws before
                    // any argument or method is touched.
                    data.enforceInterface(descriptor);
                    IQfpUtilsServiceBiometricCallback _arg0;
                    // A client that passes a null callback sends a null binder, which asInterface
                    // turns into null, so startEnroll and stopEnroll receive null in that case.
                    _arg0 = IQfpUtilsServiceBiometricCallback.Stub.asInterface(data.readStrongBinder());
                    this.startEnroll(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopEnroll: {
                    data.enforceInterface(descriptor);
                    IQfpUtilsServiceBiometricCallback _arg0;
                    _arg0 = IQfpUtilsServiceBiometricCallback.Stub.asInterface(data.readStrongBinder());
                    this.stopEnroll(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getEnrolledFingerprintIds: {
                    data.enforceInterface(descriptor);
                    // The result is written after the no-exception header because the Proxy calls
                    // readException before createStringArrayList. A null list from the
                    // implementation is marked as null and read back as null.
                    List<String> _result = this.getEnrolledFingerprintIds();
                    reply.writeNoException();
                    reply.writeStringList(_result);
                    return true;
                }
                case TRANSACTION_removeFinger: {
                    data.enforceInterface(descriptor);
                    int _arg0;
                    // The finger id is read before the callback because Proxy.removeFinger writes
                    // the int first.
                    _arg0 = data.readInt();
                    IQfpUtilsServiceBiometricCallback _arg1;
                    _arg1 = IQfpUtilsServiceBiometricCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeFinger(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeAllFingers: {
                    data.enforceInterface(descriptor);
                    boolean _arg0;
                    // Booleans travel as an int: the Proxy writes 1 or 0, and any nonzero value
                    // reads as true.
                    _arg0 = (0 != data.readInt());
                    IQfpUtilsServiceBiometricCallback _arg1;
                    _arg1 = IQfpUtilsServiceBiometricCallback.Stub.asInterface(data.readStrongBinder());
                    this.removeAllFingers(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getSensorIds: {
                    data.enforceInterface(descriptor);
                    int[] _result = this.getSensorIds();
                    reply.writeNoException();
                    // An int array is written as a length followed by its elements, and a null
                    // array is marked so that the Proxy's createIntArray returns null.
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_resetLockout: {
                    data.enforceInterface(descriptor);
                    // This call has no arguments and no result, so the reply holds only the
                    // exception header.
                    this.resetLockout();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getMaxTemplatesPerUser: {
                    data.enforceInterface(descriptor);
                    int _result = this.getMaxTemplatesPerUser();
                    reply.writeNoException();
                    // The int follows the header, matching the Proxy's readException then readInt.
                    reply.writeInt(_result);
                    return true;
                }
                default: {
                    // Unlisted codes fall through to Binder.onTransact, which returns false for
                    // codes it does not know, and the Proxy then tries its fallback.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Client-side object that forwards every call across mRemote and waits for the reply; it
         * is reached only through Stub.asInterface.
         */
        private static class Proxy implements IQfpUtilsServiceBiometric {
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
            public void startEnroll(IQfpUtilsServiceBiometricCallback callback) throws RemoteException {
                // Both parcels are pooled and are returned through recycle in finally on every
                // path, including the fallback return.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    // Flag 0 means the caller blocks until the service's startEnroll returns, not
                    // until any enrollment outcome arrives through the callback.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_startEnroll, _data, _reply, 0);
                    // Runs only when the remote side did not handle the code and a fallback
                    // exists; the reply parcel is then left unread.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().startEnroll(callback);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void stopEnroll(IQfpUtilsServiceBiometricCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_stopEnroll, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().stopEnroll(callback);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public List<String> getEnrolledFingerprintIds() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                // _result is declared outside the try so that it can be returned after finally has
                // recycled the parcels.
                List<String> _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getEnrolledFingerprintIds, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        // Returning from inside the try still runs the finally block, so the
                        // parcels are recycled on this path too.
                        return getDefaultImpl().getEnrolledFingerprintIds();
                    }
                    _reply.readException();
                    // The list is read only after readException, mirroring the Stub writing the
                    // header before the result.
                    _result = _reply.createStringArrayList();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public void removeFinger(int fingerId, IQfpUtilsServiceBiometricCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The finger id goes before the callback binder, the order the Stub reads them
                    // back.
                    _data.writeInt(fingerId);
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeFinger, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeFinger(fingerId, callback);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void removeAllFingers(boolean oneByOne, IQfpUtilsServiceBiometricCallback callback) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // true becomes 1 and false becomes 0, matching the Stub's 0 != readInt test.
                    _data.writeInt(((oneByOne)?(1):(0)));
                    _data.writeStrongBinder((((callback != null)) ? (callback.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeAllFingers, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeAllFingers(oneByOne, callback);
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public int[] getSensorIds() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int[] _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getSensorIds, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getSensorIds();
                    }
                    _reply.readException();
                    // Returns null when the service sent a null array, so callers must check
                    // before indexing.
                    _result = _reply.createIntArray();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            @Override
            public void resetLockout() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_resetLockout, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().resetLockout();
                        return;
                    }
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public int getMaxTemplatesPerUser() throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                int _result;
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_getMaxTemplatesPerUser, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        return getDefaultImpl().getMaxTemplatesPerUser();
                    }
                    _reply.readException();
                    // With a fallback in place this value comes from the fallback instead; the
                    // Default class answers 0.
                    _result = _reply.readInt();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
                return _result;
            }
            /**
             * One static fallback is shared by all proxies of this interface in the process and is
             * kept separate from IQfpUtilsService's own fallback.
             */
            public static IQfpUtilsServiceBiometric sDefaultImpl;
        }
        /**
         * Codes run from FIRST_CALL_TRANSACTION, which is 1, in method order, so startEnroll is 1
         * and getMaxTemplatesPerUser is 8. Both processes must agree on these numbers, and
         * reordering the methods changes them.
         */
        static final int TRANSACTION_startEnroll = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_stopEnroll = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_getEnrolledFingerprintIds = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_removeFinger = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_removeAllFingers = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_getSensorIds = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_resetLockout = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_getMaxTemplatesPerUser = (IBinder.FIRST_CALL_TRANSACTION + 7);
        /**
         * Succeeds at most once per process. A second call throws even with null, while null with
         * no fallback stored returns false and leaves the slot free for a later call.
         */
        public static boolean setDefaultImpl(IQfpUtilsServiceBiometric impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        /**
         * Null until a fallback has been stored, and proxies consult it only when transact returns
         * false.
         */
        public static IQfpUtilsServiceBiometric getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    /**
     * Each declaration pairs by name with a TRANSACTION_ code; the callback parameters are binders
     * the service can call back through.
     */
    public void startEnroll(IQfpUtilsServiceBiometricCallback callback) throws RemoteException;
    public void stopEnroll(IQfpUtilsServiceBiometricCallback callback) throws RemoteException;
    public List<String> getEnrolledFingerprintIds() throws RemoteException;
    public void removeFinger(int fingerId, IQfpUtilsServiceBiometricCallback callback) throws RemoteException;
    public void removeAllFingers(boolean oneByOne, IQfpUtilsServiceBiometricCallback callback) throws RemoteException;
    public int[] getSensorIds() throws RemoteException;
    public void resetLockout() throws RemoteException;
    public int getMaxTemplatesPerUser() throws RemoteException;
}
