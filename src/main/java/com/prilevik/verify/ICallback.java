/*
 * Passes a single int from one process to another over Binder. Stub is the receiving side: a
 * subclass implements callback, and onTransact unpacks each incoming parcel into that call.
 * asInterface gives a caller either the local object, when the binder lives in the same process,
 * or a Proxy that writes the int into a parcel and sends it as transaction code 1. A static
 * default implementation, which can be set only once, takes the call when the remote side does not
 * handle the transaction.
 */
package com.prilevik.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface ICallback extends IInterface {
    void callback(int i) throws RemoteException;

    
    public static abstract class Stub extends Binder implements ICallback {
        private static final String DESCRIPTOR = "com.prilevik.verify.ICallback";
        static final int TRANSACTION_callback = 1;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static ICallback asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // A local object of the right type is returned as is, so no parceling happens; any
            // other binder, including a local object of a different type, is wrapped in a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof ICallback)) ? new Proxy(iBinder) : (ICallback) queryLocalInterface;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // The first branch answers a descriptor query by writing DESCRIPTOR into the reply;
            // code 1 is the callback, and every other code goes to Binder's own handling.
            if (i != 1598968902) {
                if (i != 1) {
                    return super.onTransact(i, parcel, parcel2, i2);
                }
                // This throws unless the token written by Proxy.callback matches DESCRIPTOR, so
                // the token and then the int must be read in the order the Proxy writes them.
                parcel.enforceInterface(DESCRIPTOR);
                callback(parcel.readInt());
                parcel2.writeNoException();
                return true;
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements ICallback {
            public static ICallback sDefaultImpl;
            private IBinder mRemote;

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            public IBinder asBinder() {
                return this.mRemote;
            }

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            public void callback(int i) throws RemoteException {
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(Stub.DESCRIPTOR);
                    instance.writeInt(i);
                    // transact returns false when the remote did not handle the code, and only
                    // then, with a default implementation set, does the call run locally;
                    // otherwise readException rethrows any exception the remote wrote into the
                    // reply.
                    if (this.mRemote.transact(1, instance, obtain, 0) || Stub.getDefaultImpl() == null) {
                        obtain.readException();
                    } else {
                        Stub.getDefaultImpl().callback(i);
                    }
                } finally {
                    // Both parcels are recycled even when transact or readException throws.
                    obtain.recycle();
                    instance.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(ICallback iCallback) {
            // Only the first non-null implementation is kept; later calls return false and leave
            // it unchanged.
            if (Proxy.sDefaultImpl != null || iCallback == null) {
                return false;
            }
            Proxy.sDefaultImpl = iCallback;
            return true;
        }

        public static ICallback getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }
    }

    
    /**
     * Does nothing and has no binder, so it can serve as the fallback given to setDefaultImpl.
     */
    public static class Default implements ICallback {
        public IBinder asBinder() {
            return null;
        }

        public void callback(int i) throws RemoteException {
        }
    }
}
