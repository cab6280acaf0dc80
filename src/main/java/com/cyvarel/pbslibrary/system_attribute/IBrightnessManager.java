package com.cyvarel.pbslibrary.system_attribute;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

/**
 * Binder interface for reading and setting the brightness mode, either in this process or across
 * processes via Stub and Proxy.
 */
public interface IBrightnessManager extends IInterface {
    int getBrightnessMode() throws RemoteException;

    void setBrightnessMode(int i) throws RemoteException;

    public static abstract class Stub extends Binder implements IBrightnessManager {
        private static final String DESCRIPTOR = "com.cyvarel.pbslibrary.system_attribute.IBrightnessManager";
        /**
         * Transaction codes must match on both sides; Proxy hardcodes 1 and 2 rather than using
         * these constants, so renumbering here alone would break calls.
         */
        static final int TRANSACTION_getBrightnessMode = 2;
        static final int TRANSACTION_setBrightnessMode = 1;

        /**
         * Returns null for a null binder, the local implementation when the binder lives in this
         * process, and otherwise a Proxy that marshals calls over the binder.
         */
        public static IBrightnessManager asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            if (queryLocalInterface == null || !(queryLocalInterface instanceof IBrightnessManager)) {
                return new Proxy(iBinder);
            }
            return (IBrightnessManager) queryLocalInterface;
        }

        @Override // android.os.IInterface
        public IBinder asBinder() {
            return this;
        }

        private static class Proxy implements IBrightnessManager {
            private IBinder mRemote;

            public String getInterfaceDescriptor() {
                return Stub.DESCRIPTOR;
            }

            Proxy(IBinder iBinder) {
                this.mRemote = iBinder;
            }

            @Override // android.os.IInterface
            public IBinder asBinder() {
                return this.mRemote;
            }

            @Override // com.cyvarel.pbslibrary.system_attribute.IBrightnessManager
            public void setBrightnessMode(int i) throws RemoteException {
                // Both parcels come from the pool and are recycled in finally, so they are
                // returned even when transact or readException throws.
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    obtain.writeInt(i);
                    this.mRemote.transact(1, obtain, obtain2, 0);
                    // Rethrows any exception the remote side wrote with writeNoException's
                    // counterpart.
                    obtain2.readException();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }

            @Override // com.cyvarel.pbslibrary.system_attribute.IBrightnessManager
            public int getBrightnessMode() throws RemoteException {
                Parcel obtain = Parcel.obtain();
                Parcel obtain2 = Parcel.obtain();
                try {
                    obtain.writeInterfaceToken(Stub.DESCRIPTOR);
                    this.mRemote.transact(2, obtain, obtain2, 0);
                    obtain2.readException();
                    // Reading the result must follow readException, matching the write order in
                    // onTransact.
                    return obtain2.readInt();
                } finally {
                    obtain2.recycle();
                    obtain.recycle();
                }
            }
        }

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        @Override // android.os.Binder
        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            if (i == 1) {
                // Rejects parcels whose interface token differs from DESCRIPTOR, guarding against
                // a mismatched caller.
                parcel.enforceInterface(DESCRIPTOR);
                setBrightnessMode(parcel.readInt());
                parcel2.writeNoException();
                return true;
            } else if (i == 2) {
                parcel.enforceInterface(DESCRIPTOR);
                int brightnessMode = getBrightnessMode();
                parcel2.writeNoException();
                parcel2.writeInt(brightnessMode);
                return true;
            } else if (i != 1598968902) {
                return super.onTransact(i, parcel, parcel2, i2);
            } else {
                parcel2.writeString(DESCRIPTOR);
                return true;
            }
        }
    }
}
