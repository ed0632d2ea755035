/*
 * Client-side wrapper around the core service's binder interface. bindService hands the connection
 * to CoreService.bindCoreService. When the system calls onServiceConnected, the service field is
 * set and isConnected turns true; onServiceDisconnected clears it again. The alarm and reminder
 * methods forward straight to that binder and log every exception. A call made before connecting
 * therefore hits a null field, which is logged, and the call does nothing.
 */
package com.norsadex.remind.core.service.client;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.core.service.CoreService;
import com.norsadex.remind.core.service.server.ICoreServiceBinder;
import com.norsadex.remind.note.bean.Reminder;

/**
 * Helper class, which simplifies work with service
 */
public class CoreServiceConnector {

	/**
	 * Null until connected and again after a disconnect; every forwarding method reads it.
	 */
	private ICoreServiceBinder service;

	/**
	 * Connector for CoreService
	 */
	private ServiceConnection connection = new ServiceConnection() {

		@Override
		public void onServiceConnected(ComponentName className, IBinder _service) {
			// asInterface returns the stub itself for an in-process service, otherwise a proxy
			// that marshals each call.
			service = ICoreServiceBinder.Stub.asInterface(_service);
		}

		@Override
		public void onServiceDisconnected(ComponentName name) {
			service = null;
		}
	};

	/**
	 * Start alarm
	 */
	public void startAlarm(Alarm item) {
		try {
			service.startAlarm(item);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Stop alarm
	 */
	public void stopAlarm(Alarm item) {
		try {
			service.stopAlarm(item);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Dismiss alarm
	 */
	public void dismissAlarm(Alarm item) {
		try {
			service.dismissAlarm(item);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Start note reminder
	 */
	public void startReminder(Reminder item) {
		try {
			service.startReminder(item);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Stop note reminder
	 */
	public void stopReminder(Reminder item) {
		try {
			service.stopReminder(item);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Check if connected
	 */
	public boolean isConnected() {
		return service != null;
	}

	/**
	 * Bind service
	 */
	public void bindService() {
		try {
			CoreService.bindCoreService(connection);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Unbind service
	 */
	public void unbindService() {
		try {
			CoreService.unbindCoreService(connection);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

}
