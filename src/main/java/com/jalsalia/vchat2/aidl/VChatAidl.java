/*
 * Binder contract between two processes. A caller gets a VChatAidl from an IBinder through
 * Stub.asInterface and calls its methods. The Proxy writes each call into a Parcel tagged with a
 * transaction code, and the receiving Stub's onTransact reads it back and calls the concrete
 * implementation. Every call is synchronous, because transact is made with flags 0. The descriptor
 * string, the code numbers and the order of values written and read are shared between Proxy and
 * Stub; changing any of them on one side only breaks every call on the other.
 */
package com.jalsalia.vchat2.aidl;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import java.util.Map;

/**
 * Binder interface of VchatService: the chat screens (in the chat process) reach the host app's
 * callbacks through it. Stub and Proxy must agree on the transaction codes and argument order.
 */
public interface VChatAidl extends IInterface {
    /**
     * Transaction 1; takes no arguments and returns a boolean sent as an int, where any nonzero
     * value reads as true.
     */
    public boolean isSetOpenUrl() throws android.os.RemoteException;

    /**
     * Transaction 2; topic travels as a Parcel string, so null arrives as null.
     */
    public void jump2App(String topic) throws android.os.RemoteException;

    /**
     * Transaction 3; the boolean result is carried as int 1 or 0.
     */
    public boolean isSetPageBack() throws android.os.RemoteException;

    /**
     * Transaction 4; the page name is the only argument and is written as a string.
     */
    public void onPageBack(String pageName) throws android.os.RemoteException;

    /**
     * Transaction 5; takes no arguments and returns a boolean as an int.
     */
    public boolean isSetOpenAcs() throws android.os.RemoteException;

    /**
     * Transaction 6; has no arguments and no result, but the caller still blocks until the reply
     * arrives.
     */
    public void jump2Acs() throws android.os.RemoteException;

    /**
     * Transaction 7; returns a boolean as an int.
     */
    public boolean isSetVChatAction() throws android.os.RemoteException;

    /**
     * Transaction 8; the map is flattened with Parcel.writeMap, so its keys and values must be
     * types Parcel can write. When the call crosses processes, the receiver gets a new HashMap,
     * not the caller's map.
     */
    public void onDoAction(String actionKey, Map actionVal) throws android.os.RemoteException;

    /**
     * Transaction 9; uses the same encoding as onDoAction: a string key, then a map.
     */
    public void onPageLoadAction(String actionKey, Map actionVal) throws android.os.RemoteException;

    /**
     * Transaction 10; returns a boolean as an int.
     */
    public boolean isSetSpeechManager() throws android.os.RemoteException;

    /**
     * Transaction 11; returns a boolean as an int.
     */
    public boolean initSpeech() throws android.os.RemoteException;

    /**
     * Transaction 12; the int is written and read unchanged.
     */
    public void startSpeech(int topic) throws android.os.RemoteException;

    /**
     * Transaction 13; no arguments and no result.
     */
    public void stopSpeech() throws android.os.RemoteException;

    /**
     * Transaction 14; returns a boolean as an int.
     */
    public boolean isSwitchOnLine() throws android.os.RemoteException;

    /**
     * Transaction 15; returns a boolean as an int.
     */
    public boolean isSwitchRobot() throws android.os.RemoteException;

    /**
     * Transaction 16; no arguments and no result.
     */
    public void clearSpeech() throws android.os.RemoteException;

    /**
     * Transaction 17; the float is sent with writeFloat and read with readFloat.
     */
    public void sendAccuracyCp(float topic) throws android.os.RemoteException;

    /**
     * Transaction 18; the flag is sent as int 1 or 0, and any nonzero int reads back as true.
     */
    public void setKeepOnline(boolean topic) throws android.os.RemoteException;

    /**
     * Transaction 19; returns a boolean as an int.
     */
    public boolean isKeepOnline() throws android.os.RemoteException;

    /**
     * Transaction 20; no arguments and no result.
     */
    public void serviceIsExit() throws android.os.RemoteException;

    /**
     * Transaction 21; the only call whose int result is returned as is rather than turned into a
     * boolean.
     */
    public int getAppTheme() throws android.os.RemoteException;

    /**
     * Receiving side: an implementation extends Stub, and the binder framework calls onTransact
     * with the code and the parcels the Proxy sent.
     */
    public static abstract class Stub extends Binder implements VChatAidl {
        /**
         * Written first into every request and checked by enforceInterface; both sides must use
         * the identical string.
         */
        private static final String DESCRIPTOR = "com.jalsalia.vchat2.aidl.VChatAidl";
        /**
         * Codes start at 1 and must be equal on both sides. A new method needs a new, unused code,
         * because reusing a code would route old callers to the wrong method.
         */
        static final int TRANSACTION_isSetOpenUrl = 1;
        static final int TRANSACTION_jump2App = 2;
        static final int TRANSACTION_isSetPageBack = 3;
        static final int TRANSACTION_onPageBack = 4;
        static final int TRANSACTION_isSetOpenAcs = 5;
        static final int TRANSACTION_jump2Acs = 6;
        static final int TRANSACTION_isSetVChatAction = 7;
        static final int TRANSACTION_onDoAction = 8;
        static final int TRANSACTION_onPageLoadAction = 9;
        static final int TRANSACTION_isSetSpeechManager = 10;
        static final int TRANSACTION_initSpeech = 11;
        static final int TRANSACTION_startSpeech = 12;
        static final int TRANSACTION_stopSpeech = 13;
        static final int TRANSACTION_isSwitchOnLine = 14;
        static final int TRANSACTION_isSwitchRobot = 15;
        static final int TRANSACTION_clearSpeech = 16;
        static final int TRANSACTION_sendAccuracyCp = 17;
        static final int TRANSACTION_setKeepOnline = 18;
        static final int TRANSACTION_isKeepOnline = 19;
        static final int TRANSACTION_serviceIsExit = 20;
        static final int TRANSACTION_getAppTheme = 21;

        /**
         * Registers this object under DESCRIPTOR, so queryLocalInterface in the same process
         * returns it directly.
         */
        public Stub() {
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * A null binder gives null. In the process that owns the Stub, the Stub itself comes back,
         * so calls are plain Java calls with no parceling and maps are passed by reference.
         * Anywhere else, a Proxy wraps the binder.
         */
        public static VChatAidl asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            return (iin != null && iin instanceof VChatAidl) ? (VChatAidl) iin : new VChatAidl.Stub.Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder.
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            // Each case checks the token, reads arguments in the order the Proxy wrote them, calls
            // the implementation, then writes the no-exception marker followed by any result.
            // Returning true tells the binder the code was handled.
            switch (code) {
                case INTERFACE_TRANSACTION: {
                    // Answers the interface-descriptor query without checking an interface token.
                    reply.writeString(DESCRIPTOR);
                    return true;
                }
                case TRANSACTION_isSetOpenUrl: {
                    // Throws SecurityException before the implementation is called if the request
                    // was not written with DESCRIPTOR.
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSetOpenUrl();
                    // The marker must come before the result, because the Proxy's readException
                    // reads it first.
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_jump2App: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    jump2App(p0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSetPageBack: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSetPageBack();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onPageBack: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    onPageBack(p0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSetOpenAcs: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSetOpenAcs();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_jump2Acs: {
                    data.enforceInterface(DESCRIPTOR);
                    jump2Acs();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSetVChatAction: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSetVChatAction();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_onDoAction: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    // Rebuilds the map with the class loader of the concrete Stub subclass, which
                    // resolves any custom types in it.
                    Map p1 = data.readHashMap(getClass().getClassLoader());
                    onDoAction(p0, p1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_onPageLoadAction: {
                    data.enforceInterface(DESCRIPTOR);
                    String p0 = data.readString();
                    // Same decoding as onDoAction: string first, then the map.
                    Map p1 = data.readHashMap(getClass().getClassLoader());
                    onPageLoadAction(p0, p1);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSetSpeechManager: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSetSpeechManager();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_initSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = initSpeech();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_startSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    int p0 = data.readInt();
                    startSpeech(p0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_stopSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    stopSpeech();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isSwitchOnLine: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSwitchOnLine();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_isSwitchRobot: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isSwitchRobot();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_clearSpeech: {
                    data.enforceInterface(DESCRIPTOR);
                    clearSpeech();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_sendAccuracyCp: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reads the float in the slot where the Proxy wrote it with writeFloat.
                    float p0 = data.readFloat();
                    sendAccuracyCp(p0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_setKeepOnline: {
                    data.enforceInterface(DESCRIPTOR);
                    // Reverses the Proxy's 1 or 0 encoding; any nonzero int becomes true.
                    boolean p0 = (0 != data.readInt());
                    setKeepOnline(p0);
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_isKeepOnline: {
                    data.enforceInterface(DESCRIPTOR);
                    boolean result = isKeepOnline();
                    reply.writeNoException();
                    reply.writeInt(result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_serviceIsExit: {
                    data.enforceInterface(DESCRIPTOR);
                    serviceIsExit();
                    reply.writeNoException();
                    return true;
                }
                case TRANSACTION_getAppTheme: {
                    data.enforceInterface(DESCRIPTOR);
                    int result = getAppTheme();
                    reply.writeNoException();
                    // Written as a plain int with no boolean conversion.
                    reply.writeInt(result);
                    return true;
                }
                default:
                    // Unknown codes fall back to Binder.onTransact, which returns false for codes
                    // it does not know.
                    return super.onTransact(code, data, reply, flags);
            }
        }

        /**
         * Calling side: each method packs its arguments into a fresh Parcel and blocks in transact
         * until the Stub replies.
         */
        private static class Proxy implements VChatAidl {
            /**
             * The remote binder that every call goes through; it is never replaced after
             * construction.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                // Returns the remote binder, not the Proxy itself, so passing this on hands over
                // the original binder.
                return mRemote;
            }

            @Override
            public boolean isSetOpenUrl() throws android.os.RemoteException {
                // Both parcels come from the shared pool and go back in finally, even when
                // transact or readException throws.
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    // Must be written first, because the Stub's enforceInterface reads it before
                    // anything else.
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Flags 0 make the call synchronous: this thread waits for the other side to
                    // finish the method.
                    mRemote.transact(TRANSACTION_isSetOpenUrl, data, reply, 0);
                    // Rethrows an exception the Stub wrote into the reply; after writeNoException
                    // it returns normally.
                    reply.readException();
                    // Any nonzero int counts as true.
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void jump2App(String topic) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The order of arguments here must match the reads in the Stub's matching
                    // case.
                    data.writeString(topic);
                    mRemote.transact(TRANSACTION_jump2App, data, reply, 0);
                    // Read even though there is no return value, so remote exceptions still reach
                    // the caller.
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSetPageBack() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSetPageBack, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPageBack(String pageName) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(pageName);
                    mRemote.transact(TRANSACTION_onPageBack, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSetOpenAcs() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSetOpenAcs, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void jump2Acs() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_jump2Acs, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSetVChatAction() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSetVChatAction, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onDoAction(String actionKey, Map actionVal) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(actionKey);
                    // writeMap fails at runtime if the map holds a value Parcel cannot write.
                    data.writeMap(actionVal);
                    mRemote.transact(TRANSACTION_onDoAction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void onPageLoadAction(String actionKey, Map actionVal) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    data.writeString(actionKey);
                    // Same map encoding as onDoAction.
                    data.writeMap(actionVal);
                    mRemote.transact(TRANSACTION_onPageLoadAction, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSetSpeechManager() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSetSpeechManager, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean initSpeech() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_initSpeech, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void startSpeech(int topic) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // The int goes out as is, matching readInt on the Stub side.
                    data.writeInt(topic);
                    mRemote.transact(TRANSACTION_startSpeech, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void stopSpeech() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_stopSpeech, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSwitchOnLine() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSwitchOnLine, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isSwitchRobot() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isSwitchRobot, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void clearSpeech() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_clearSpeech, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void sendAccuracyCp(float topic) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // Written as a float; the Stub reads it with readFloat in the same position.
                    data.writeFloat(topic);
                    mRemote.transact(TRANSACTION_sendAccuracyCp, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void setKeepOnline(boolean topic) throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    // A boolean travels as int 1 or 0.
                    data.writeInt(((topic) ? 1 : 0));
                    mRemote.transact(TRANSACTION_setKeepOnline, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public boolean isKeepOnline() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_isKeepOnline, data, reply, 0);
                    reply.readException();
                    return 0 != reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public void serviceIsExit() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_serviceIsExit, data, reply, 0);
                    reply.readException();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getAppTheme() throws android.os.RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(DESCRIPTOR);
                    mRemote.transact(TRANSACTION_getAppTheme, data, reply, 0);
                    reply.readException();
                    // Returned without conversion, unlike the boolean getters.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }

        }
    }
}
