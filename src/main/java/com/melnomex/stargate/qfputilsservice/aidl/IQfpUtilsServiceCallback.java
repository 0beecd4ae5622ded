/*
 * Defines the binder interface the service uses to report back to a client: plain success or
 * failure, the SELinux mode, and a command's output or error lines together with its exit code.
 * Stub is the receiving side; onTransact checks the interface token, reads the arguments and calls
 * the matching abstract method. Proxy is the sending side; it writes the arguments in the same
 * order and sends every call one-way, so the sender never waits for the receiver and reads no
 * reply. asInterface returns the local object when both ends share a process and a Proxy
 * otherwise. A process-wide default implementation can be installed once as a fallback.
 */
package com.melnomex.stargate.qfputilsservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IQfpUtilsServiceCallback extends IInterface {
    /** Default implementation for IQfpUtilsServiceCallback. */
    public static class Default implements IQfpUtilsServiceCallback {
        @Override
        public void onSuccess() throws RemoteException {}
        @Override
        public void onFailure() throws RemoteException {}
        @Override
        public void onSELinuxPermissive() throws RemoteException {}
        @Override
        public void onSELinuxEnforcing() throws RemoteException {}
        @Override
        public void onOutput(String command, int exitCode, List<String> output) throws RemoteException {}
        @Override
        public void onError(String command, int exitCode, List<String> error) throws RemoteException {}
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IQfpUtilsServiceCallback {
        /**
         * Written as the interface token by every Proxy call and checked by enforceInterface on
         * receipt, so both ends must use the same string.
         */
        private static final String DESCRIPTOR = "com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsServiceCallback";
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering here is what lets queryLocalInterface return this object to callers in
            // the same process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IQfpUtilsServiceCallback interface,
         * generating a proxy if needed.
         */
        public static IQfpUtilsServiceCallback asInterface(IBinder obj) {
            if ((obj == null)) {
                return null;
            }
            // In the same process this returns the Stub itself, so calls skip parceling entirely;
            // across processes it returns null and a Proxy is built around the binder.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IQfpUtilsServiceCallback))) {
                return ((IQfpUtilsServiceCallback) iin);
            }
            return new Proxy(obj);
        }
        @Override
        public IBinder asBinder() {
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            java.lang.String descriptor = DESCRIPTOR;
            // Codes are the TRANSACTION_ constants below; anything unknown goes to Binder's own
            // handling, which reports it as not handled.
            switch (code) {
                // Answers a query for the interface name with the descriptor.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_onSuccess: {
                    // Throws SecurityException if the incoming token is not this descriptor, so no
                    // method runs for a mismatched caller.
                    data.enforceInterface(descriptor);
                    this.onSuccess();
                    return true;
                }
                case TRANSACTION_onFailure: {
                    data.enforceInterface(descriptor);
                    this.onFailure();
                    return true;
                }
                case TRANSACTION_onSELinuxPermissive: {
                    data.enforceInterface(descriptor);
                    this.onSELinuxPermissive();
                    return true;
                }
                case TRANSACTION_onSELinuxEnforcing: {
                    data.enforceInterface(descriptor);
                    this.onSELinuxEnforcing();
                    return true;
                }
                case TRANSACTION_onOutput: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // Reads a string, an int, then a string list, which is exactly the order
                    // Proxy.onOutput writes them; a list sent as null arrives as null.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.util.List<java.lang.String> _arg2;
                    _arg2 = data.createStringArrayList();
                    this.onOutput(_arg0, _arg1, _arg2);
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(descriptor);
                    java.lang.String _arg0;
                    // Same layout as onOutput, with the list holding error lines.
                    _arg0 = data.readString();
                    int _arg1;
                    _arg1 = data.readInt();
                    java.util.List<java.lang.String> _arg2;
                    _arg2 = data.createStringArrayList();
                    this.onError(_arg0, _arg1, _arg2);
                    return true;
                }
                default: {
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        /**
         * Packs each call into a Parcel and sends it through the remote binder.
         */
        private static class Proxy implements IQfpUtilsServiceCallback {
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
            public void onSuccess() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // FLAG_ONEWAY sends without waiting and with no reply Parcel. _status is false
                    // when the transaction was not handled, and only then is the installed default
                    // called in its place.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSuccess, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSuccess();
                        return;
                    }
                }
                finally {
                    // Recycled in finally so the pooled Parcel is returned even when transact
                    // throws.
                    _data.recycle();
                }
            }
            @Override
            public void onFailure() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onFailure, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onFailure();
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            @Override
            public void onSELinuxPermissive() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSELinuxPermissive, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSELinuxPermissive();
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            @Override
            public void onSELinuxEnforcing() throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onSELinuxEnforcing, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onSELinuxEnforcing();
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            @Override
            public void onOutput(String command, int exitCode, List<String> output) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    _data.writeInt(exitCode);
                    // A null list is written as a -1 length and read back on the other side as
                    // null.
                    _data.writeStringList(output);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onOutput, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onOutput(command, exitCode, output);
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            @Override
            public void onError(String command, int exitCode, List<String> error) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(command);
                    _data.writeInt(exitCode);
                    _data.writeStringList(error);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_onError, _data, null, FLAG_ONEWAY);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(command, exitCode, error);
                        return;
                    }
                }
                finally {
                    _data.recycle();
                }
            }
            /**
             * Shared by every Proxy in the process, because it is static.
             */
            public static IQfpUtilsServiceCallback sDefaultImpl;
        }
        /**
         * Codes are numbered from FIRST_CALL_TRANSACTION in method order, so onOutput is
         * FIRST_CALL_TRANSACTION + 4. Reordering the codes would make peers built with the old
         * order call the wrong method.
         */
        static final int TRANSACTION_onSuccess = (FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_onFailure = (FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_onSELinuxPermissive = (FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_onSELinuxEnforcing = (FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_onOutput = (FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_onError = (FIRST_CALL_TRANSACTION + 5);
        /**
         * Can be set only once: a later call throws IllegalStateException once a default is
         * present. A null argument returns false and leaves the slot empty, so it can still be set
         * afterwards.
         */
        public static boolean setDefaultImpl(IQfpUtilsServiceCallback impl) {
            if (Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }
        public static IQfpUtilsServiceCallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    public void onSuccess() throws RemoteException;
    public void onFailure() throws RemoteException;
    public void onSELinuxPermissive() throws RemoteException;
    public void onSELinuxEnforcing() throws RemoteException;
    public void onOutput(String command, int exitCode, List<String> output) throws RemoteException;
    public void onError(String command, int exitCode, List<String> error) throws RemoteException;
}
