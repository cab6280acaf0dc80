/*
 * Binder interface for a one-way callback that carries a Bundle of event data between processes.
 * Stub is the receiving side: it decodes incoming transactions and calls onEventChanged, while
 * asInterface returns the local object within one process or wraps a remote binder in Proxy, which
 * encodes calls. Both sides must agree on DESCRIPTOR and the transaction code, and the parcel
 * holds an int flag (1 for present, 0 for null) followed by the Bundle.
 */
package com.prilevik;

import android.os.Binder;
import android.os.Bundle;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IPvrCallback extends IInterface {

    void onEventChanged(Bundle data) throws RemoteException;

    public static abstract class Stub extends Binder implements IPvrCallback {
        private static final String DESCRIPTOR = "com.prilevik.IPvrCallback";

        // Constructor
        public Stub() {
            // Registering under DESCRIPTOR lets queryLocalInterface return this object directly
            // for callers in the same process.
            this.attachInterface(this, DESCRIPTOR);
        }

        public static IPvrCallback asInterface(IBinder obj) {
            if (obj == null) {
                return null;
            }

            IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
            if (iin != null && iin instanceof IPvrCallback) {
                return (IPvrCallback)iin;
            }

            return new Proxy(obj);
        }

        @Override
        public IBinder asBinder() {
            return this;
        }

        @Override
        public boolean onTransact(int code, Parcel data, Parcel reply, int flags)
                throws RemoteException {
            switch (code) {
                case INTERFACE_TRANSACTION:
                    // Answers the standard descriptor query so clients can check which interface
                    // the binder implements.
                    reply.writeString(DESCRIPTOR);
                    return true;
                case TRANSACTION_onEventChanged:
                    // Throws if the caller's interface token does not match DESCRIPTOR, so a
                    // parcel from another interface is not decoded.
                    data.enforceInterface(DESCRIPTOR);
                    Bundle data_Bundle = null;
                    // Mirrors the Proxy's null flag: 0 delivers a null Bundle and any other value
                    // reads one.
                    if (data.readInt() != 0) {
                        data_Bundle = Bundle.CREATOR.createFromParcel(data);
                    }
                    onEventChanged(data_Bundle);
                    return true;
            }

            return super.onTransact(code, data, reply, flags);
        }

        private static class Proxy implements IPvrCallback {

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
            public void onEventChanged(Bundle data) throws RemoteException {
                Parcel _data = Parcel.obtain();
                try {
                    _data.writeInterfaceToken(DESCRIPTOR);
                    if (data != null) {
                        _data.writeInt(1);
                        data.writeToParcel(_data, 0);
                    } else {
                        _data.writeInt(0);
                    }

                    // FLAG_ONEWAY makes transact return without waiting, so no reply parcel is
                    // needed and the receiver's exceptions do not come back to the caller.
                    mRemote.transact(Stub.TRANSACTION_onEventChanged, _data, null, Stub.FLAG_ONEWAY);
                } finally {
                    _data.recycle();
                }
            }
        }

        // Constants
        static final int TRANSACTION_onEventChanged = IBinder.FIRST_CALL_TRANSACTION + 0;
    }
}
