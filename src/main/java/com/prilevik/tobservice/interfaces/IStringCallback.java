/*
 * Carries a single string result across a Binder connection using transaction code 1. A receiver
 * extends Stub and implements callback. A sender gets an IStringCallback from asInterface, which
 * returns the local object in the same process or a Proxy that packs the string into a Parcel and
 * transacts. Both sides must use the same descriptor string and transaction code.
 */
package com.prilevik.tobservice.interfaces;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

public interface IStringCallback extends IInterface {

	abstract class Stub extends Binder implements IStringCallback {
		private static final String DESCRIPTOR = "com.prilevik.tobservice.interfaces.IStringCallback";
		static final int TRANSACTION_callback = 1;

		public Stub() {
			attachInterface(this, DESCRIPTOR);
		}

		/**
		 * queryLocalInterface finds the object attached in the Stub constructor only when the
		 * binder lives in this process.
		 */
		public static IStringCallback asInterface(IBinder binder) {
			if (binder == null) {
				return null;
			}
			IInterface localInterface = binder.queryLocalInterface(DESCRIPTOR);
			if (localInterface != null && localInterface instanceof IStringCallback) {
				return (IStringCallback) localInterface;
			}
			return new Proxy(binder);
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			if (code != TRANSACTION_callback) {
				if (code != INTERFACE_TRANSACTION) {
					return super.onTransact(code, data, reply, flags);
				}
				reply.writeString(DESCRIPTOR);
				return true;
			}
			// Throws SecurityException when the caller's interface token differs from DESCRIPTOR.
			data.enforceInterface(DESCRIPTOR);
			callback(data.readString());
			reply.writeNoException();
			return true;
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		private static class Proxy implements IStringCallback {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				this.mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void callback(String result) throws RemoteException {
				Parcel data = Parcel.obtain();
				Parcel reply = Parcel.obtain();
				try {
					data.writeInterfaceToken(DESCRIPTOR);
					data.writeString(result);
					// Flag 0 makes a blocking two-way call, and readException rethrows any
					// exception the receiver wrote into the reply.
					mRemote.transact(TRANSACTION_callback, data, reply, 0);
					reply.readException();
				} finally {
					reply.recycle();
					data.recycle();
				}
			}

			public String getInterfaceDescriptor() {
				return DESCRIPTOR;
			}
		}
	}

	void callback(String result) throws RemoteException;

}
