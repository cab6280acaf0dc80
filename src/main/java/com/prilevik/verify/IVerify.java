/*
 * Exposes a three-string check over Binder in two forms: verify blocks and returns an int, while
 * verifyAsync also sends an ICallback binder to the other side. Stub.onTransact is the receiving
 * side: it checks the interface token, reads the three strings in order and dispatches code 1 to
 * verify and code 2 to verifyAsync. Proxy is the calling side and writes the same fields in the
 * same order. When the remote does not handle a transaction, the call goes to a static default
 * implementation, if one has been set. The callback travels as a raw binder and is turned back
 * into an ICallback by ICallback.Stub.asInterface.
 */
package com.prilevik.verify;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IVerify extends IInterface {
    int verify(String str, String str2, String str3) throws RemoteException;

    void verifyAsync(String str, String str2, String str3, ICallback iCallback) throws RemoteException;

    
    public static abstract class Stub extends Binder implements IVerify {
        private static final String DESCRIPTOR = "com.prilevik.verify.IVerify";
        static final int TRANSACTION_verify = 1;
        static final int TRANSACTION_verifyAsync = 2;

        public Stub() {
            attachInterface(this, DESCRIPTOR);
        }

        public static IVerify asInterface(IBinder iBinder) {
            if (iBinder == null) {
                return null;
            }
            IInterface queryLocalInterface = iBinder.queryLocalInterface(DESCRIPTOR);
            // The same-process binder is used directly; anything else, including a local object of
            // another type, is wrapped in a Proxy.
            return (queryLocalInterface == null || !(queryLocalInterface instanceof IVerify)) ? new Proxy(iBinder) : (IVerify) queryLocalInterface;
        }

        public boolean onTransact(int i, Parcel parcel, Parcel parcel2, int i2) throws RemoteException {
            // A descriptor query is answered with DESCRIPTOR alone; codes 1 and 2 are the two
            // methods, and any other code goes to Binder's own handling.
            if (i != 1598968902) {
                if (i != 1) {
                    if (i != 2) {
                        return super.onTransact(i, parcel, parcel2, i2);
                    }
                    parcel.enforceInterface(DESCRIPTOR);
                    // Arguments are read in the order Proxy.verifyAsync writes them: three
                    // strings, then the binder, which asInterface maps back to null when the
                    // caller sent none.
                    verifyAsync(parcel.readString(), parcel.readString(), parcel.readString(), ICallback.Stub.asInterface(parcel.readStrongBinder()));
                    // The reply carries only the exception status; anything more for the caller
                    // has to go through the ICallback it passed.
                    parcel2.writeNoException();
                    return true;
                }
                parcel.enforceInterface(DESCRIPTOR);
                int verify = verify(parcel.readString(), parcel.readString(), parcel.readString());
                parcel2.writeNoException();
                // The status must come before the result because Proxy.verify calls readException
                // before readInt.
                parcel2.writeInt(verify);
                return true;
            }
            parcel2.writeString(DESCRIPTOR);
            return true;
        }

        private static class Proxy implements IVerify {
            public static IVerify sDefaultImpl;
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

            /**
             * Returns the int from the reply. For example, if the remote verify returns 3, the
             * reply holds a no-exception status and then 3, and this method returns 3.
             */
            public int verify(String str, String str2, String str3) throws RemoteException {
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(Stub.DESCRIPTOR);
                    instance.writeString(str);
                    instance.writeString(str2);
                    instance.writeString(str3);
                    // The default implementation is used only when transact reports the code was
                    // not handled and one has been set; otherwise the reply is read, and
                    // readException rethrows any remote exception.
                    if (!this.mRemote.transact(1, instance, obtain, 0) && Stub.getDefaultImpl() != null) {
                        return Stub.getDefaultImpl().verify(str, str2, str3);
                    }
                    obtain.readException();
                    return obtain.readInt();
                } finally {
                    obtain.recycle();
                    instance.recycle();
                }
            }

            public void verifyAsync(String str, String str2, String str3, ICallback iCallback) throws RemoteException {
                Parcel instance = Parcel.obtain();
                Parcel obtain = Parcel.obtain();
                try {
                    instance.writeInterfaceToken(Stub.DESCRIPTOR);
                    instance.writeString(str);
                    instance.writeString(str2);
                    instance.writeString(str3);
                    // A null callback is sent as a null binder and arrives as null on the
                    // receiving side.
                    instance.writeStrongBinder(iCallback != null ? iCallback.asBinder() : null);
                    // Flags 0 make the call wait for the reply, so readException sees whether
                    // verifyAsync threw on the remote side.
                    if (this.mRemote.transact(2, instance, obtain, 0) || Stub.getDefaultImpl() == null) {
                        obtain.readException();
                    } else {
                        Stub.getDefaultImpl().verifyAsync(str, str2, str3, iCallback);
                    }
                } finally {
                    // Recycling in finally returns both parcels to the pool even when the call
                    // throws.
                    obtain.recycle();
                    instance.recycle();
                }
            }
        }

        public static boolean setDefaultImpl(IVerify iVerify) {
            // Only the first non-null implementation is kept; later calls return false.
            if (Proxy.sDefaultImpl != null || iVerify == null) {
                return false;
            }
            Proxy.sDefaultImpl = iVerify;
            return true;
        }

        public static IVerify getDefaultImpl() {
            return Proxy.sDefaultImpl;
        }

        public IBinder asBinder() {
            return this;
        }
    }

    
    public static class Default implements IVerify {
        public IBinder asBinder() {
            return null;
        }

        /**
         * Returns 0 and makes no remote call.
         */
        public int verify(String str, String str2, String str3) throws RemoteException {
            return 0;
        }

        public void verifyAsync(String str, String str2, String str3, ICallback iCallback) throws RemoteException {
        }
    }
}
