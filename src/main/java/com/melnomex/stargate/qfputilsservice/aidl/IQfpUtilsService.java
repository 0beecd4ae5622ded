/*
 * Defines a Binder interface for copying and removing files and directories, passing a command
 * string, a directory-based SELinux call and callback registration, and carries those calls
 * between processes. A client turns an IBinder into this interface with Stub.asInterface. In the
 * same process it gets the service object itself; otherwise it gets a Proxy that writes the
 * interface token and arguments into a Parcel and calls transact with a numbered code. On the
 * service side Stub.onTransact checks the token, reads the arguments back in the same order, calls
 * the method a Stub subclass implements and writes a no-exception header. No method returns a
 * value, so replies carry only that header, and a proxy whose code goes unhandled falls back to
 * the single process-wide default set through setDefaultImpl.
 */
package com.melnomex.stargate.qfputilsservice.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.List;

public interface IQfpUtilsService extends IInterface {
    /** Default implementation for IQfpUtilsService. */
    public static class Default implements IQfpUtilsService {
        /**
         * Every method in this class has an empty body, so calls routed here return normally
         * without doing any work.
         */
        @Override
        public void copyFile(String fileNameOfSourceFile, String fullPathOfDestinationDirectory) throws RemoteException {}
        @Override
        public void copyContents(String sourceDir, String destDir) throws RemoteException {}
        @Override
        public void copyContentsMultipleDirectories(List<String> sourceDirs, List<String> destDirs) throws RemoteException {}
        @Override
        public void removeContents(String dir) throws RemoteException {}
        @Override
        public void removeDirectory(String dir) throws RemoteException {}
        @Override
        public void removeFile(String path) throws RemoteException {}
        @Override
        public void isSELinuxPermissive(String dir) throws RemoteException {}
        @Override
        public void executeCommand(String cmd) throws RemoteException {}
        @Override
        public void registerCallback(IQfpUtilsServiceCallback cb) throws RemoteException {}
        /**
         * With no binder behind it, this object can only act inside one process, for example as
         * the fallback handed to setDefaultImpl.
         */
        @Override
        public IBinder asBinder() {
            return null;
        }
    }

    /** Local-side IPC implementation stub class. */
    public static abstract class Stub extends Binder implements IQfpUtilsService {
        /**
         * This token is written first into every request and checked by enforceInterface, so
         * client and service must use the identical string or every numbered call is rejected.
         */
        private static final String DESCRIPTOR = "com.melnomex.stargate.qfputilsservice.aidl.IQfpUtilsService";
        /** Construct the stub and attach it to the interface. */
        public Stub() {
            // Registering this object under DESCRIPTOR makes queryLocalInterface on this binder
            // return it, which is what asInterface relies on to skip the Proxy inside one process.
            this.attachInterface(this, DESCRIPTOR);
        }
        /**
         * Cast an IBinder object into an IQfpUtilsService interface,
         * generating a proxy if needed.
         */
        public static IQfpUtilsService asInterface(IBinder obj) {
            // A null binder yields a null interface rather than a Proxy, so callers must check the
            // result before use.
            if ((obj == null)) {
                return null;
            }
            // queryLocalInterface finds an object only when one was attached to this binder in the
            // current process; the instanceof test guards against a different type registered
            // under the same descriptor.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (((iin != null) && (iin instanceof IQfpUtilsService))) {
                return ((IQfpUtilsService) iin);
            }
            // Any other binder belongs to another process, so every call on the returned object
            // goes through transact.
            return new Proxy(obj);
        }
        @Override
        public IBinder asBinder() {
            // The service object is itself the binder handed out to clients.
            return this;
        }
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            String descriptor = DESCRIPTOR;
            switch (code) {
                // This system code asks for the interface name and is answered before any token
                // check, so it succeeds whatever token the caller sent.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(descriptor);
                    return true;
                }
                case TRANSACTION_copyFile: {
                    // enforceInterface reads the token the Proxy wrote first and throws if it
                    // differs from DESCRIPTOR, so no argument is read from a mismatched request.
                    data.enforceInterface(descriptor);
                    String _arg0;
                    // Arguments are read in exactly the order Proxy.copyFile wrote them, source
                    // name then destination directory; changing the order on one side only would
                    // hand each value to the wrong parameter.
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.copyFile(_arg0, _arg1);
                    // Proxy.readException expects this header first; if copyFile throws, this line
                    // is not reached.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_copyContents: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    String _arg1;
                    _arg1 = data.readString();
                    this.copyContents(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_copyContentsMultipleDirectories: {
                    data.enforceInterface(descriptor);
                    List<String> _arg0;
                    // Each list is rebuilt from a length followed by its strings. A list the Proxy
                    // wrote as null comes back as null, and the two lists are read separately with
                    // no check that their sizes match.
                    _arg0 = data.createStringArrayList();
                    List<String> _arg1;
                    _arg1 = data.createStringArrayList();
                    this.copyContentsMultipleDirectories(_arg0, _arg1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeContents: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    // Only the directory string is sent; whatever removeContents deletes is
                    // decided by the implementing subclass.
                    this.removeContents(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeDirectory: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.removeDirectory(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_removeFile: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.removeFile(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSELinuxPermissive: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    // The call takes a directory string, and the reply carries only the exception
                    // header.
                    this.isSELinuxPermissive(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_executeCommand: {
                    data.enforceInterface(descriptor);
                    String _arg0;
                    _arg0 = data.readString();
                    this.executeCommand(_arg0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_registerCallback: {
                    data.enforceInterface(descriptor);
                    IQfpUtilsServiceCallback _arg0;
                    // The callback arrives as a raw binder and is wrapped by the callback Stub's
                    // asInterface. A callback from another process therefore becomes a proxy, and
                    // a null binder becomes a null argument.
                    _arg0 = IQfpUtilsServiceCallback.Stub.asInterface(data.readStrongBinder());
                    this.registerCallback(_arg0);
                    reply.writeNoException();
                    return true;
                }
                default: {
                    // Codes not listed here go to Binder.onTransact, which handles the remaining
                    // system codes and otherwise returns false, the value a Proxy sees as _status.
                    return super.onTransact(code, data, reply, flags);
                }
            }
        }
        private static class Proxy implements IQfpUtilsService {
            private IBinder mRemote;
            Proxy(IBinder remote) {
                mRemote = remote;
            }
            @Override
            public IBinder asBinder() {
                return mRemote;
            }
            /**
             * This method is not part of the interface; it reports the same token every call
             * writes first.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }
            @Override
            public void copyFile(String fileNameOfSourceFile, String fullPathOfDestinationDirectory) throws RemoteException {
                // Both parcels come from the shared pool and go back through recycle in the
                // finally block, whether transact returns, throws, or the default implementation
                // is used.
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    // The token has to be the first value written, because the Stub's
                    // enforceInterface reads it before any argument.
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(fileNameOfSourceFile);
                    _data.writeString(fullPathOfDestinationDirectory);
                    // Flag 0 makes the call synchronous, so the calling thread waits until the
                    // service's copyFile has returned.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_copyFile, _data, _reply, 0);
                    // transact returns false when the remote onTransact did not handle the code.
                    // Only then, and only if a default is set, is the call repeated on that local
                    // object, and the reply is never read.
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().copyFile(fileNameOfSourceFile, fullPathOfDestinationDirectory);
                        return;
                    }
                    // readException rethrows an exception the service recorded in the reply, so a
                    // remote failure surfaces here to the caller.
                    _reply.readException();
                }
                finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
            @Override
            public void copyContents(String sourceDir, String destDir) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(sourceDir);
                    _data.writeString(destDir);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_copyContents, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().copyContents(sourceDir, destDir);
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
            public void copyContentsMultipleDirectories(List<String> sourceDirs, List<String> destDirs) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // writeStringList stores a length and then each string, and it marks a null
                    // list so that the Stub receives null rather than an empty list.
                    _data.writeStringList(sourceDirs);
                    _data.writeStringList(destDirs);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_copyContentsMultipleDirectories, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().copyContentsMultipleDirectories(sourceDirs, destDirs);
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
            public void removeContents(String dir) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dir);
                    // Uses a different code from removeDirectory and removeFile even though all
                    // three send a single string, so the code alone selects the operation on the
                    // service side.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeContents, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeContents(dir);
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
            public void removeDirectory(String dir) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dir);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeDirectory, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeDirectory(dir);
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
            public void removeFile(String path) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(path);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_removeFile, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().removeFile(path);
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
            public void isSELinuxPermissive(String dir) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    _data.writeString(dir);
                    // The method is void, so the reply is read only for an exception and no answer
                    // reaches the caller through this call.
                    boolean _status = mRemote.transact(Stub.TRANSACTION_isSELinuxPermissive, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().isSELinuxPermissive(dir);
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
            public void executeCommand(String cmd) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // The command string is sent unchanged; the service's executeCommand
                    // implementation alone decides what happens with it.
                    _data.writeString(cmd);
                    boolean _status = mRemote.transact(Stub.TRANSACTION_executeCommand, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().executeCommand(cmd);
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
            public void registerCallback(IQfpUtilsServiceCallback cb) throws RemoteException {
                Parcel _data = Parcel.obtain();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    // A null callback is sent as a null binder; otherwise the callback's own
                    // binder is sent, giving the service an object it can call into this process
                    // through.
                    _data.writeStrongBinder((((cb != null)) ? (cb.asBinder()) : (null)));
                    boolean _status = mRemote.transact(Stub.TRANSACTION_registerCallback, _data, _reply, 0);
                    if (!_status && getDefaultImpl() != null) {
                        getDefaultImpl().registerCallback(cb);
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
             * Held as a static, so every Proxy in the process shares the same fallback;
             * Stub.setDefaultImpl and getDefaultImpl read and write it.
             */
            public static IQfpUtilsService sDefaultImpl;
        }
        /**
         * Codes start at FIRST_CALL_TRANSACTION, which is 1, and follow method order, so copyFile
         * is 1 and registerCallback is 9. Client and service must share this numbering, and
         * inserting a method earlier in the list shifts every later code.
         */
        static final int TRANSACTION_copyFile = (IBinder.FIRST_CALL_TRANSACTION + 0);
        static final int TRANSACTION_copyContents = (IBinder.FIRST_CALL_TRANSACTION + 1);
        static final int TRANSACTION_copyContentsMultipleDirectories = (IBinder.FIRST_CALL_TRANSACTION + 2);
        static final int TRANSACTION_removeContents = (IBinder.FIRST_CALL_TRANSACTION + 3);
        static final int TRANSACTION_removeDirectory = (IBinder.FIRST_CALL_TRANSACTION + 4);
        static final int TRANSACTION_removeFile = (IBinder.FIRST_CALL_TRANSACTION + 5);
        static final int TRANSACTION_isSELinuxPermissive = (IBinder.FIRST_CALL_TRANSACTION + 6);
        static final int TRANSACTION_executeCommand = (IBinder.FIRST_CALL_TRANSACTION + 7);
        static final int TRANSACTION_registerCallback = (IBinder.FIRST_CALL_TRANSACTION + 8);
        /**
         * This can succeed only once per process. Once a fallback is stored, any further call
         * throws, even one passing null. A null argument while the slot is empty returns false and
         * leaves it empty, so a later call may still set it.
         */
        public static boolean setDefaultImpl(IQfpUtilsService impl) {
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
         * Returns null until setDefaultImpl has stored a fallback; while it is null, a Proxy whose
         * code goes unhandled just reads the reply.
         */
        public static IQfpUtilsService getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }
    }
    /**
     * Each declaration below pairs with the TRANSACTION_ code of the same name. Every one declares
     * RemoteException because a call through a Proxy can fail in transport as well as in the
     * service.
     */
    public void copyFile(String fileNameOfSourceFile, String fullPathOfDestinationDirectory) throws RemoteException;
    public void copyContents(String sourceDir, String destDir) throws RemoteException;
    public void copyContentsMultipleDirectories(List<String> sourceDirs, List<String> destDirs) throws RemoteException;
    public void removeContents(String dir) throws RemoteException;
    public void removeDirectory(String dir) throws RemoteException;
    public void removeFile(String path) throws RemoteException;
    public void isSELinuxPermissive(String dir) throws RemoteException;
    public void executeCommand(String cmd) throws RemoteException;
    public void registerCallback(IQfpUtilsServiceCallback cb) throws RemoteException;
}
