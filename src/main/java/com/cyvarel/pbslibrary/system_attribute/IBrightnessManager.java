/*
 * Defines a two-call brightness-mode interface that works across processes through Binder.
 * asInterface gives callers either the local Stub object, when it lives in the same process, or a
 * Proxy wrapping a remote binder. Proxy writes the descriptor token and the arguments into a
 * Parcel, calls transact with a code, then reads back any exception and the result.
 * Stub.onTransact checks the token, dispatches on the same code to the implementation, and writes
 * a no-exception marker followed by any return value. Both sides must write and read the same
 * values in the same order.
 */
package com.cyvarel.pbslibrary.system_attribute;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IBrightnessManager extends IInterface {
    int getBrightnessMode() throws RemoteException;

    void setBrightnessMode(int mode) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrightnessManager {
        private static final String DESCRIPTOR = "com.cyvarel.pbslibrary.system_attribute.IBrightnessManager";
        /**
         * Transaction codes must match on both sides; Proxy and onTransact both use these
         * constants.
         */
        static final int TRANSACTION_getBrightnessMode = 2;
        static final int TRANSACTION_setBrightnessMode = 1;

        /**
         * A null binder gives null rather than a Proxy.
         */
        public static IBrightnessManager asInterface(IBinder binder) {
            if (binder == null) {
                return null;
            }
            // This returns the object attached in the Stub constructor when the binder is local,
            // avoiding marshalling.
            IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
            // A local object is used directly only if it implements this interface; otherwise
            // calls go through a Proxy.
            if (localInterface == null || !(localInterface instanceof IBrightnessManager)) {
                return new Proxy(binder);
            }
            return (IBrightnessManager) localInterface;
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBrightnessManager {
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            Proxy(IBinder remote) {
                this.mRemote = remote;
            }

            @Override
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override
            public void setBrightnessMode(int mode) throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    data.writeInt(mode);
                    // Flags 0 makes this a blocking call that waits for the reply.
                    this.mRemote.transact(Stub.TRANSACTION_setBrightnessMode, data, reply, 0);
                    // Rethrows on this side any exception the remote implementation reported
                    // through the reply.
                    reply.readException();
                } finally {
                    // Recycling in finally returns both parcels to the pool even when transact or
                    // readException throws.
                    reply.recycle();
                    data.recycle();
                }
            }

            @Override
            public int getBrightnessMode() throws RemoteException {
                Parcel data = Parcel.obtain();
                Parcel reply = Parcel.obtain();
                try {
                    data.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(Stub.TRANSACTION_getBrightnessMode, data, reply, 0);
                    reply.readException();
                    // Read only after readException, matching the order in which onTransact writes
                    // the marker and then the int.
                    return reply.readInt();
                } finally {
                    reply.recycle();
                    data.recycle();
                }
            }
        }

        public Stub() {
            // Registering the descriptor here is what lets queryLocalInterface find this object in
            // asInterface.
            attachInterface(this, DESCRIPTOR);
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
            if (code == TRANSACTION_setBrightnessMode) {
                // enforceInterface rejects a parcel whose leading token does not match this
                // descriptor.
                data.enforceInterface(DESCRIPTOR);
                setBrightnessMode(data.readInt());
                reply.writeNoException();
                return true;
            } else if (code == TRANSACTION_getBrightnessMode) {
                data.enforceInterface(DESCRIPTOR);
                int brightnessMode = getBrightnessMode();
                reply.writeNoException();
                reply.writeInt(brightnessMode);
                return true;
            } else if (code != INTERFACE_TRANSACTION) {
                return super.onTransact(code, data, reply, flags);
            } else {
                reply.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
