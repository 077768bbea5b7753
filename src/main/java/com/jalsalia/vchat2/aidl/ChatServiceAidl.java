/*
 * Binder interface for a chat and speech connection, written in the standard AIDL shape. Callers
 * get a ChatServiceAidl from asInterface. In the same process that is the Stub object itself;
 * otherwise it is a Proxy that packs the arguments into a Parcel and sends them over the binder.
 * The receiving Stub's onTransact unpacks them in the same order and calls the matching abstract
 * method. If the remote side returns false for a call and a default implementation has been set,
 * the Proxy calls that default instead.
 */
package com.jalsalia.vchat2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Every method is a blocking two-way call that can throw RemoteException when the binder link
 * fails.
 */
public interface ChatServiceAidl extends IInterface {
    public void connectServer(String pt, String st, String sp, boolean bind) throws android.os.RemoteException;

    public void disConnect() throws android.os.RemoteException;

    public void onResult(String result, boolean isLast) throws android.os.RemoteException;

    public void onError(String content) throws android.os.RemoteException;

    public void onBeginOfSpeech() throws android.os.RemoteException;

    public void onEndOfSpeech() throws android.os.RemoteException;

    public void onEvent(int eventType, int arg1, int arg2) throws android.os.RemoteException;

    /**
     * Server side: a subclass implements the seven methods, and the binder sends incoming calls to
     * them through onTransact.
     */
    public static abstract class Stub extends Binder implements ChatServiceAidl {
        /**
         * Token the Proxy writes before each call and onTransact checks; both sides must use the
         * same string, or enforceInterface rejects the call.
         */
        private static final String DESCRIPTOR = "com.jalsalia.vchat2.aidl.ChatServiceAidl";
        /**
         * Transaction codes, one per method, starting at 1, the first code a binder call may use.
         * Proxy and Stub must agree on each code; changing one on only one side sends calls to the
         * wrong method.
         */
        static final int TRANSACTION_connectServer = 1;
        static final int TRANSACTION_disConnect = 2;
        static final int TRANSACTION_onResult = 3;
        static final int TRANSACTION_onError = 4;
        static final int TRANSACTION_onBeginOfSpeech = 5;
        static final int TRANSACTION_onEndOfSpeech = 6;
        static final int TRANSACTION_onEvent = 7;

        public Stub() {
            // Registers this object under DESCRIPTOR, so queryLocalInterface returns it and
            // callers in the same process skip parceling.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static ChatServiceAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            } else {
                android.os.IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
                // A null binder gives null. A local object found under DESCRIPTOR is returned
                // directly; any other binder is wrapped in a new Proxy.
                return (iin != null && iin instanceof ChatServiceAidl) ? (ChatServiceAidl) iin : new ChatServiceAidl.Stub.Proxy(obj);
            }
        }

        /**
         * Returns true when a code is handled. Unknown codes go to Binder's own handling, which
         * may return false and so trigger the Proxy's fallback.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            switch (code) {
                // Answers a descriptor query without a token check.
                case INTERFACE_TRANSACTION: {
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_connectServer: {
                    // Throws if the caller's token is not DESCRIPTOR, so the reads below never run
                    // on a foreign parcel.
                    data.enforceInterface(DESCRIPTOR);
                    // Reads must follow the Proxy's write order: three strings, then the flag.
                    String p0 = data.readString();
                    String p1 = data.readString();
                    String p2 = data.readString();
                    // Booleans travel as ints; any nonzero value means true.
                    boolean p3 = (0 != data.readInt());
                    connectServer(p0, p1, p2, p3);
                    // Marks the reply as successful, so the Proxy's readException finds no error.
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_disConnect: {
                    data.enforceInterface(DESCRIPTOR);
                    disConnect();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onResult: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    // Same int encoding as the bind flag: nonzero is true.
                    boolean p1 = (0 != data.readInt());
                    onResult(p0, p1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onError: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    onError(p0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onBeginOfSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    onBeginOfSpeech();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEndOfSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    onEndOfSpeech();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onEvent: {
                    data.enforceInterface(DESCRIPTOR);
                    // The three ints are read in the order the Proxy wrote them.
                    int p0 = data.readInt();
                    int p1 = data.readInt();
                    int p2 = data.readInt();
                    onEvent(p0, p1, p2);
                    reply.writeNoException();
                    return true;
                }
                default:
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Once a default is stored, any later call throws, even with null; before that, a null
         * argument just returns false.
         */
        public static boolean setDefaultImpl(ChatServiceAidl impl) {
            if (ChatServiceAidl.Stub.Proxy.sDefaultImpl != null) {
                throw new IllegalStateException("setDefaultImpl() called twice");
            }
            if (impl != null) {
                ChatServiceAidl.Stub.Proxy.sDefaultImpl = impl;
                return true;
            }
            return false;
        }

        /**
         * Null until setDefaultImpl stores one.
         */
        public static ChatServiceAidl getDefaultImpl() {
            return ChatServiceAidl.Stub.Proxy.sDefaultImpl;
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder.
            return this;
        }

        /**
         * Client side: holds the remote binder and turns each call into a transact with a fresh
         * pair of pooled parcels.
         */
        private static class Proxy implements ChatServiceAidl {
            private android.os.IBinder mRemote;

            Proxy(android.os.IBinder remote) {
                mRemote = remote;
            }

            @Override
            public android.os.IBinder asBinder() {
                return mRemote;
            }

            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            @Override
            public void connectServer(String pt, String st, String sp, boolean bind) throws android.os.RemoteException {
                // Parcels come from a pool and are recycled in the finally block on every path,
                // including exceptions.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // The token goes first, then the arguments in the order onTransact reads them.
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pt);
                    data.writeString(st);
                    data.writeString(sp);
                    // The boolean is sent as 1 or 0.
                    data.writeInt(((bind) ? 1 : 0));
                    // Flags 0 make this a two-way call that waits for the reply.
                    boolean status = mRemote.transact(TRANSACTION_connectServer, data, reply, 0);
                    // False means the remote side did not handle the code; if a default is set,
                    // the call goes to it and the reply is skipped.
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().connectServer(pt, st, sp, bind);
                        return;
                    }
                    // Rethrows any exception the remote side wrote into the reply.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void disConnect() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Sends only the token, with no arguments.
                    boolean status = mRemote.transact(TRANSACTION_disConnect, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().disConnect();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onResult(String result, boolean isLast) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Same layout as connectServer's flag: a string, then 1 or 0.
                    data.writeString(result);
                    data.writeInt(((isLast) ? 1 : 0));
                    boolean status = mRemote.transact(TRANSACTION_onResult, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onResult(result, isLast);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onError(String content) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(content);
                    boolean status = mRemote.transact(TRANSACTION_onError, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onError(content);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onBeginOfSpeech() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_onBeginOfSpeech, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onBeginOfSpeech();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEndOfSpeech() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    boolean status = mRemote.transact(TRANSACTION_onEndOfSpeech, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onEndOfSpeech();
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onEvent(int eventType, int arg1, int arg2) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeInt(eventType);
                    data.writeInt(arg1);
                    data.writeInt(arg2);
                    // Three ints, in the order onTransact reads them.
                    boolean status = mRemote.transact(TRANSACTION_onEvent, data, reply, 0);
                    if (!status && getDefaultImpl() != null) {
                        getDefaultImpl().onEvent(eventType, arg1, arg2);
                        return;
                    }
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            /**
             * Static, so one fallback serves every Proxy in the process.
             */
            public static ChatServiceAidl sDefaultImpl;
        }
    }

    /**
     * Does nothing for every call and returns a null binder, so it can serve as a no-op
     * implementation, for example with setDefaultImpl.
     */
    class Default implements ChatServiceAidl {
        @Override
        public IBinder asBinder() {
            return null;
        }

        @Override
        public void connectServer(String pt, String st, String sp, boolean bind) throws RemoteException {

        }

        @Override
        public void disConnect() throws RemoteException {

        }

        @Override
        public void onResult(String result, boolean isLast) throws RemoteException {

        }

        @Override
        public void onError(String content) throws RemoteException {

        }

        @Override
        public void onBeginOfSpeech() throws RemoteException {

        }

        @Override
        public void onEndOfSpeech() throws RemoteException {

        }

        @Override
        public void onEvent(int eventType, int arg1, int arg2) throws RemoteException {

        }
    }
}
