/*
 * Binder contract for the core service, built on the Stub and Proxy pattern: five void methods, a
 * Stub that the service subclasses to receive calls, and a private Proxy that clients use to send
 * them. Stub.asInterface returns the Stub itself within the same process, otherwise a Proxy. Each
 * Proxy method writes the interface token, a presence flag and the parcelled argument, then
 * transacts with that method's code. onTransact reads the same layout back in the same order and
 * calls the matching method, so the codes and layout must match on both sides.
 */
package com.norsadex.remind.core.service.server;

import android.os.Binder;
import android.os.IBinder;
import android.os.IInterface;
import android.os.Parcel;
import android.os.RemoteException;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.note.bean.Reminder;

public interface ICoreServiceBinder extends IInterface {

	void startAlarm(Alarm item) throws RemoteException;

	void stopAlarm(Alarm item) throws RemoteException;

	void dismissAlarm(Alarm item) throws RemoteException;

	void startReminder(Reminder item) throws RemoteException;

	void stopReminder(Reminder item) throws RemoteException;

	public static abstract class Stub extends Binder implements ICoreServiceBinder {

		/**
		 * Identifies the interface: each proxy call writes it as the token, enforceInterface
		 * checks it, and local lookup uses it as the key.
		 */
		private static final String DESCRIPTOR = "com.norsadex.remind.core.service.server.ICoreServiceBinder";

		public Stub() {
			// Registering this object under the descriptor lets queryLocalInterface find it, so
			// in-process callers skip parcelling.
			attachInterface(this, DESCRIPTOR);
		}

		public static ICoreServiceBinder asInterface(IBinder obj) {
			// A null binder yields null rather than a proxy wrapping nothing.
			if ((obj == null)) {
				return null;
			}
			IInterface iin = obj.queryLocalInterface(DESCRIPTOR);
			// Local hit means the same process, so calls go straight to the implementation with no
			// parcel.
			if (((iin != null) && (iin instanceof ICoreServiceBinder))) {
				return ((ICoreServiceBinder) iin);
			}
			return new Proxy(obj);
		}

		@Override
		public IBinder asBinder() {
			return this;
		}

		@Override
		public boolean onTransact(int code, Parcel data, Parcel reply, int flags) throws RemoteException {
			switch (code) {
			// Answers the framework's descriptor query, which checks which interface a binder
			// implements.
			case INTERFACE_TRANSACTION: {
				reply.writeString(DESCRIPTOR);
				return true;
			}
			case TRANSACTION_startAlarm: {
				// Rejects a parcel whose leading token is not this descriptor by throwing
				// SecurityException before any argument is read.
				data.enforceInterface(DESCRIPTOR);
				Alarm _arg0;
				// The proxy writes this flag: 1 means an Alarm follows, 0 means the argument was
				// null.
				if ((0 != data.readInt())) {
					_arg0 = Alarm.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.startAlarm(_arg0);
				// Writes the no-exception header that the proxy's readException consumes; the
				// method is void, so nothing else follows.
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopAlarm: {
				data.enforceInterface(DESCRIPTOR);
				Alarm _arg0;
				if ((0 != data.readInt())) {
					_arg0 = Alarm.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.stopAlarm(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_dismissAlarm: {
				data.enforceInterface(DESCRIPTOR);
				Alarm _arg0;
				if ((0 != data.readInt())) {
					_arg0 = Alarm.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.dismissAlarm(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_startReminder: {
				data.enforceInterface(DESCRIPTOR);
				Reminder _arg0;
				if ((0 != data.readInt())) {
					_arg0 = Reminder.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.startReminder(_arg0);
				reply.writeNoException();
				return true;
			}
			case TRANSACTION_stopReminder: {
				data.enforceInterface(DESCRIPTOR);
				Reminder _arg0;
				if ((0 != data.readInt())) {
					_arg0 = Reminder.CREATOR.createFromParcel(data);
				} else {
					_arg0 = null;
				}
				this.stopReminder(_arg0);
				reply.writeNoException();
				return true;
			}
			}
			// Unknown codes fall through to Binder's default handling.
			return super.onTransact(code, data, reply, flags);
		}

		/**
		 * Codes are offsets from FIRST_CALL_TRANSACTION in declaration order, so stopReminder is
		 * FIRST_CALL_TRANSACTION + 4.
		 */
		static final int TRANSACTION_startAlarm = (IBinder.FIRST_CALL_TRANSACTION + 0);
		static final int TRANSACTION_stopAlarm = (IBinder.FIRST_CALL_TRANSACTION + 1);
		static final int TRANSACTION_dismissAlarm = (IBinder.FIRST_CALL_TRANSACTION + 2);
		static final int TRANSACTION_startReminder = (IBinder.FIRST_CALL_TRANSACTION + 3);
		static final int TRANSACTION_stopReminder = (IBinder.FIRST_CALL_TRANSACTION + 4);

		private static class Proxy implements ICoreServiceBinder {
			private IBinder mRemote;

			Proxy(IBinder remote) {
				mRemote = remote;
			}

			@Override
			public IBinder asBinder() {
				return mRemote;
			}

			@Override
			public void startAlarm(Alarm _arg0) throws RemoteException {
				// Parcels come from a pool, so both are recycled in finally even when transact or
				// readException throws.
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((_arg0 != null)) {
						_data.writeInt(1);
						_arg0.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					// Flags of 0 make this a blocking call that waits for the reply.
					mRemote.transact(Stub.TRANSACTION_startAlarm, _data, _reply, 0);
					// Rethrows any exception the remote side reported in the reply header.
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopAlarm(Alarm _arg0) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((_arg0 != null)) {
						_data.writeInt(1);
						_arg0.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_stopAlarm, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void dismissAlarm(Alarm _arg0) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((_arg0 != null)) {
						_data.writeInt(1);
						_arg0.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_dismissAlarm, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void startReminder(Reminder _arg0) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((_arg0 != null)) {
						_data.writeInt(1);
						_arg0.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_startReminder, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}

			@Override
			public void stopReminder(Reminder _arg0) throws RemoteException {
				Parcel _data = Parcel.obtain();
				Parcel _reply = Parcel.obtain();
				try {
					_data.writeInterfaceToken(DESCRIPTOR);
					if ((_arg0 != null)) {
						_data.writeInt(1);
						_arg0.writeToParcel(_data, 0);
					} else {
						_data.writeInt(0);
					}
					mRemote.transact(Stub.TRANSACTION_stopReminder, _data, _reply, 0);
					_reply.readException();
				} finally {
					_reply.recycle();
					_data.recycle();
				}
			}
		}

	}
}
