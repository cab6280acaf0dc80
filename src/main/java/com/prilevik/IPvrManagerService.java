/*
 * Declares the calls of a binder service covering system features, named services, event
 * callbacks, user settings, distribution channels, screen brightness levels, an LED and the
 * headstrap, and carries them across processes. A client gets an implementation from
 * Stub.asInterface: in the same process that is the Stub itself, elsewhere a Proxy that writes the
 * interface token and the arguments into a Parcel and transacts. The Stub's onTransact checks the
 * token, reads the arguments in the same order, calls the implementation, and writes a
 * no-exception header followed by any result. Both sides must agree on the transaction codes, the
 * argument order and the encodings, such as booleans sent as ints 1 and 0.
 */
package com.prilevik;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface of the headset's "pvr_manager" system service. The service lives in another
 * process, so every call is marshalled by the Proxy and unmarshalled by the Stub.
 */
public interface IPvrManagerService extends IInterface {

    /**
     * The token travels as a strong binder and may be null; the boolean answer comes back as an
     * int.
     */
    boolean setSystemFeatures(int key, String value, IBinder token) throws RemoteException;

    String getSystemFeatures(int key, IBinder token) throws RemoteException;

    boolean addSystemService(String name, IBinder binder, IBinder token) throws RemoteException;

    /**
     * The callback travels as its binder, or as null, and the Stub turns it back into an
     * IPvrCallback through IPvrCallback.Stub.asInterface.
     */
    void addPvrCallback(String eventName, IPvrCallback callback, int type) throws RemoteException;

    void removePvrCallback(String eventName) throws RemoteException;

    void sendPvrMessage(String eventName, String msg, int type) throws RemoteException;

    /**
     * The plural forms take no event name; removePvrCallbacks selects by an int type instead.
     */
    void addPvrCallbacks(IPvrCallback callback) throws RemoteException;

    void removePvrCallbacks(int type) throws RemoteException;

    void sendPvrMessages(String eventName, String msg) throws RemoteException;

    void updateUserSettings(String settingsName, boolean enable) throws RemoteException;

    void updateDistributionChannel(String channel, boolean enable) throws RemoteException;

    /**
     * The array travels as a length followed by its elements, so a null array comes back as null.
     */
    int[] getScreenBrightnessLevel() throws RemoteException;

    void setCurrentScreenBrightnessLevel(int type, int level) throws RemoteException;

    /**
     * All five arguments travel as ints in declared order, and the int answer comes back
     * unchanged.
     */
    int setLedStatus(int type, int boxHmd, int red, int green, int blue) throws RemoteException;

    int getHeadstrapStatus() throws RemoteException;

    /**
     * Server side: a concrete service extends this, implements the calls, and hands itself out as
     * an IBinder.
     */
    public static abstract class Stub extends Binder implements IPvrManagerService {
        /**
         * Written at the head of every request, checked by enforceInterface, and returned for
         * INTERFACE_TRANSACTION, so it must be identical on both sides.
         */
        private static final String DESCRIPTOR = "com.prilevik.IPvrManagerService";

        // Constructor
        public Stub() {
            // Registers this object under DESCRIPTOR so that queryLocalInterface in this process
            // returns it directly.
            this.attachInterface(this, DESCRIPTOR);
        }

        /**
         * Turns an IBinder from a service lookup into an IPvrManagerService. Null gives null, a
         * binder living in this process gives the local Stub, and any other binder gets wrapped in
         * a new Proxy.
         */
        public static IPvrManagerService asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            // queryLocalInterface gives a result only for a binder attached in this process, so
            // same-process callers skip Parcel marshalling entirely.
            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPvrManagerService) {
                return (IPvrManagerService)iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            // The Stub is its own binder.
            return this;
        }

        /**
         * Dispatches one incoming transaction; returning true tells the binder layer the code was
         * handled.
         */
        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            // INTERFACE_TRANSACTION carries no token, so it is answered before enforceInterface.
            if (code == INTERFACE_TRANSACTION) {
                reply.writeString(DESCRIPTOR);
                return true;
            }
            // This range test assumes the fifteen codes are consecutive, from setSystemFeatures to
            // getHeadstrapStatus. Any other code, such as the platform's dump or ping codes, falls
            // through to Binder's own handling.
            if (code < TRANSACTION_setSystemFeatures || code > TRANSACTION_getHeadstrapStatus) {
                return super.onTransact(code, data, reply, flags);
            }
            // Arguments are read in the order the Proxy writes them; the result follows the
            // no-exception header.
            data.enforceInterface(DESCRIPTOR);
            switch (code) {
                case TRANSACTION_setSystemFeatures: {
                    // Java evaluates arguments left to right, so the reads happen in the int,
                    // string, binder order the Proxy wrote.
                    boolean _result = setSystemFeatures(data.readInt(), data.readString(),
                            data.readStrongBinder());
                    reply.writeNoException();
                    // A boolean goes over as int 1 or 0, and the Proxy reads any nonzero value as
                    // true.
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_getSystemFeatures: {
                    String _result = getSystemFeatures(data.readInt(), data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeString(_result);
                    return true;
                }
                case TRANSACTION_addSystemService: {
                    boolean _result = addSystemService(data.readString(), data.readStrongBinder(),
                            data.readStrongBinder());
                    reply.writeNoException();
                    reply.writeInt(_result ? 1 : 0);
                    return true;
                }
                case TRANSACTION_addPvrCallback:
                    addPvrCallback(data.readString(),
                            IPvrCallback.Stub.asInterface(data.readStrongBinder()), data.readInt());
                    // Calls without a result break out of the switch and share the header write
                    // below.
                    break;
                case TRANSACTION_removePvrCallback:
                    removePvrCallback(data.readString());
                    break;
                case TRANSACTION_sendPvrMessage:
                    sendPvrMessage(data.readString(), data.readString(), data.readInt());
                    break;
                case TRANSACTION_addPvrCallbacks:
                    addPvrCallbacks(IPvrCallback.Stub.asInterface(data.readStrongBinder()));
                    break;
                case TRANSACTION_removePvrCallbacks:
                    removePvrCallbacks(data.readInt());
                    break;
                case TRANSACTION_sendPvrMessages:
                    sendPvrMessages(data.readString(), data.readString());
                    break;
                case TRANSACTION_updateUserSettings:
                    // Any nonzero int reads as true, matching the 1 or 0 the Proxy writes.
                    updateUserSettings(data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_updateDistributionChannel:
                    updateDistributionChannel(data.readString(), data.readInt() != 0);
                    break;
                case TRANSACTION_getScreenBrightnessLevel: {
                    int[] _result = getScreenBrightnessLevel();
                    reply.writeNoException();
                    // writeIntArray writes the length and then the ints; a null result is written
                    // as length -1.
                    reply.writeIntArray(_result);
                    return true;
                }
                case TRANSACTION_setCurrentScreenBrightnessLevel:
                    setCurrentScreenBrightnessLevel(data.readInt(), data.readInt());
                    break;
                case TRANSACTION_setLedStatus: {
                    int _result = setLedStatus(data.readInt(), data.readInt(), data.readInt(),
                            data.readInt(), data.readInt());
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
                case TRANSACTION_getHeadstrapStatus: {
                    int _result = getHeadstrapStatus();
                    reply.writeNoException();
                    reply.writeInt(_result);
                    return true;
                }
            }
            // The calls without a result only answer the no-exception header.
            reply.writeNoException();
            return true;
        }

        /**
         * Client side, reached only when the service binder lives in another process.
         */
        private static class Proxy implements IPvrManagerService {

            /**
             * The service's binder, which every call transacts through.
             */
            private IBinder mRemote;

            Proxy(IBinder remote) {
                mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return mRemote;
            }

            /**
             * Gives the token text that each request starts with.
             */
            public String getInterfaceDescriptor() {
                return DESCRIPTOR;
            }

            /**
             * Sends the written arguments and rethrows an exception the service wrote into the
             * reply. The caller reads its result, if any, and recycles both parcels.
             */
            private void call(int code, Parcel _data, Parcel _reply) throws RemoteException {
                // Flag 0 makes a blocking call that waits until the Stub has filled the reply.
                mRemote.transact(code, _data, _reply, 0);
                // Reads the header the Stub wrote first. An exception written there is rethrown
                // here; a no-exception header leaves the reply positioned at the result.
                _reply.readException();
            }

            /** The same for a call without a result; it recycles both parcels itself. */
            private void call(int code, Parcel _data) throws RemoteException {
                // This overload owns both parcels: _data arrives from request() in the caller and
                // is recycled here after the call, even when the call throws.
                Parcel _reply = Parcel.obtain();
                try {
                    call(code, _data, _reply);
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            /**
             * Starts each request with DESCRIPTOR so that the Stub's enforceInterface accepts it.
             */
            private static Parcel request() {
                Parcel _data = Parcel.obtain();
                _data.writeInterfaceToken(DESCRIPTOR);
                return _data;
            }

            @Override
            public boolean setSystemFeatures(int key, String value, IBinder token) throws RemoteException {
                // Calls with a result keep the reply open until the answer is read. They recycle
                // both parcels in finally, so an exception from call still returns both to the
                // pool.
                Parcel _data = request();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInt(key);
                    _data.writeString(value);
                    _data.writeStrongBinder(token);
                    call(Stub.TRANSACTION_setSystemFeatures, _data, _reply);
                    // Any nonzero int reads as true, matching the Stub's 1 or 0.
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public String getSystemFeatures(int key, IBinder token) throws RemoteException {
                Parcel _data = request();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInt(key);
                    _data.writeStrongBinder(token);
                    call(Stub.TRANSACTION_getSystemFeatures, _data, _reply);
                    return _reply.readString();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public boolean addSystemService(String name, IBinder binder, IBinder token) throws RemoteException {
                Parcel _data = request();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeString(name);
                    _data.writeStrongBinder(binder);
                    _data.writeStrongBinder(token);
                    call(Stub.TRANSACTION_addSystemService, _data, _reply);
                    return _reply.readInt() != 0;
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void addPvrCallback(String eventName, IPvrCallback callback, int type) throws RemoteException {
                Parcel _data = request();
                _data.writeString(eventName);
                // A null callback is sent as a null binder, which the Stub's asInterface turns
                // back into null.
                _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                _data.writeInt(type);
                call(Stub.TRANSACTION_addPvrCallback, _data);
            }

            @Override
            public void removePvrCallback(String eventName) throws RemoteException {
                Parcel _data = request();
                _data.writeString(eventName);
                call(Stub.TRANSACTION_removePvrCallback, _data);
            }

            @Override
            public void sendPvrMessage(String eventName, String msg, int type) throws RemoteException {
                Parcel _data = request();
                _data.writeString(eventName);
                _data.writeString(msg);
                _data.writeInt(type);
                call(Stub.TRANSACTION_sendPvrMessage, _data);
            }

            @Override
            public void addPvrCallbacks(IPvrCallback callback) throws RemoteException {
                Parcel _data = request();
                _data.writeStrongBinder(callback != null ? callback.asBinder() : null);
                call(Stub.TRANSACTION_addPvrCallbacks, _data);
            }

            @Override
            public void removePvrCallbacks(int type) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(type);
                call(Stub.TRANSACTION_removePvrCallbacks, _data);
            }

            @Override
            public void sendPvrMessages(String eventName, String msg) throws RemoteException {
                Parcel _data = request();
                _data.writeString(eventName);
                _data.writeString(msg);
                call(Stub.TRANSACTION_sendPvrMessages, _data);
            }

            @Override
            public void updateUserSettings(String settingsName, boolean enable) throws RemoteException {
                Parcel _data = request();
                _data.writeString(settingsName);
                // The boolean is sent as 1 or 0, and the Stub turns any nonzero value back into
                // true.
                _data.writeInt(enable ? 1 : 0);
                call(Stub.TRANSACTION_updateUserSettings, _data);
            }

            @Override
            public void updateDistributionChannel(String channel, boolean enable) throws RemoteException {
                Parcel _data = request();
                _data.writeString(channel);
                _data.writeInt(enable ? 1 : 0);
                call(Stub.TRANSACTION_updateDistributionChannel, _data);
            }

            @Override
            public int[] getScreenBrightnessLevel() throws RemoteException {
                Parcel _data = request();
                Parcel _reply = Parcel.obtain();
                try {
                    call(Stub.TRANSACTION_getScreenBrightnessLevel, _data, _reply);
                    // createIntArray reads the length and then the ints; a length of -1 gives
                    // null.
                    return _reply.createIntArray();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public void setCurrentScreenBrightnessLevel(int type, int level) throws RemoteException {
                Parcel _data = request();
                _data.writeInt(type);
                _data.writeInt(level);
                call(Stub.TRANSACTION_setCurrentScreenBrightnessLevel, _data);
            }

            @Override
            public int setLedStatus(int type, int boxHmd, int red, int green, int blue) throws RemoteException {
                Parcel _data = request();
                Parcel _reply = Parcel.obtain();
                try {
                    _data.writeInt(type);
                    _data.writeInt(boxHmd);
                    _data.writeInt(red);
                    _data.writeInt(green);
                    _data.writeInt(blue);
                    call(Stub.TRANSACTION_setLedStatus, _data, _reply);
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }

            @Override
            public int getHeadstrapStatus() throws RemoteException {
                Parcel _data = request();
                Parcel _reply = Parcel.obtain();
                try {
                    call(Stub.TRANSACTION_getHeadstrapStatus, _data, _reply);
                    return _reply.readInt();
                } finally {
                    _reply.recycle();
                    _data.recycle();
                }
            }
        }

        // Constants
        static final int TRANSACTION_setSystemFeatures = IBinder.FIRST_CALL_TRANSACTION + 0;
        /**
         * Codes continue without gaps from +0 for setSystemFeatures to +14 for getHeadstrapStatus.
         * The Stub's range test relies on those two staying lowest and highest, and both sides
         * must use the same number for each call.
         */
        static final int TRANSACTION_getSystemFeatures = IBinder.FIRST_CALL_TRANSACTION + 1;
        static final int TRANSACTION_addSystemService = IBinder.FIRST_CALL_TRANSACTION + 2;
        static final int TRANSACTION_addPvrCallback = IBinder.FIRST_CALL_TRANSACTION + 3;
        static final int TRANSACTION_removePvrCallback = IBinder.FIRST_CALL_TRANSACTION + 4;
        static final int TRANSACTION_sendPvrMessage = IBinder.FIRST_CALL_TRANSACTION + 5;
        static final int TRANSACTION_addPvrCallbacks = IBinder.FIRST_CALL_TRANSACTION + 6;
        static final int TRANSACTION_removePvrCallbacks = IBinder.FIRST_CALL_TRANSACTION + 7;
        static final int TRANSACTION_sendPvrMessages = IBinder.FIRST_CALL_TRANSACTION + 8;
        static final int TRANSACTION_updateUserSettings = IBinder.FIRST_CALL_TRANSACTION + 9;
        static final int TRANSACTION_updateDistributionChannel = IBinder.FIRST_CALL_TRANSACTION + 10;
        static final int TRANSACTION_getScreenBrightnessLevel = IBinder.FIRST_CALL_TRANSACTION + 11;
        static final int TRANSACTION_setCurrentScreenBrightnessLevel = IBinder.FIRST_CALL_TRANSACTION + 12;
        static final int TRANSACTION_setLedStatus = IBinder.FIRST_CALL_TRANSACTION + 13;
        /**
         * The highest code; a call added after it must also take its place in the Stub's range
         * test.
         */
        static final int TRANSACTION_getHeadstrapStatus = IBinder.FIRST_CALL_TRANSACTION + 14;
    }
}
