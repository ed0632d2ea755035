/*
 * Foreground service that shows an ongoing, non-clearable notification carrying caller-supplied
 * text. startKeepAlive puts the text in the CONTENT_TEXT extra, and onStartCommand reads it and
 * passes it to showNotification. showNotification builds the notification and promotes the service
 * to the foreground with it. Tapping the notification opens AutoStartActivity. stopKeepAlive stops
 * the service, and onDestroy then leaves the foreground state and removes the notification.
 */
package com.norsadex.remind.core.service;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.permission.AutoStartActivity;

public class KeepService extends Service {

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {

		// Stays empty if reading the extra throws, for example on a null intent, which a sticky
		// restart can deliver.
		String text = "";
		try {
			text = intent.getStringExtra("CONTENT_TEXT");			
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
		
		//Show notification sticker
		try {
			showNotification(text);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}

		// START_STICKY asks the system to recreate the service after it has been killed.
		return Service.START_STICKY;
	}

	@SuppressWarnings("deprecation")
	private void showNotification(String content) {
		try {
			Intent launchIntent = new Intent(AlarmClockApplication.getAppContext(),AutoStartActivity.class);

			PendingIntent pendingIntent = PendingIntent.getActivity(AlarmClockApplication.getAppContext(), 0, launchIntent,PendingIntent.FLAG_UPDATE_CURRENT);

			Notification notification = new Notification.Builder(AlarmClockApplication.getAppContext())
					.setSmallIcon(R.mipmap.app_icon)
					.setContentTitle(AlarmClockApplication.getAppContext().getString(R.string.app_name))
					.setContentText(content)
					.setContentIntent(pendingIntent)
					.getNotification();

			// Notification.priority exists only on newer API levels.
			if (Build.VERSION.SDK_INT > Build.VERSION_CODES.JELLY_BEAN) {
				try {
					notification.priority = Notification.PRIORITY_MAX;
				} catch (Exception e) {
					CrashReporter.logException(e);
				}
			}

			// The ongoing and no-clear flags keep the user from swiping the notification away.
			notification.flags = Notification.FLAG_ONGOING_EVENT | Notification.FLAG_NO_CLEAR | Notification.FLAG_FOREGROUND_SERVICE;
			
			// Because the id is fixed, repeated starts replace the same notification instead of
			// adding new ones.
			startForeground(2147473646, notification);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	@Override
	public IBinder onBind(Intent intent) {
		throw new UnsupportedOperationException();
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		hideForeground();
	}

	/**
	 * Removes the foreground notification
	 */
	private void hideForeground() {
		try {
			stopForeground(true);
		} catch (Exception e) {
			CrashReporter.logException(e);
		}
	}

	/**
	 * Starts service with text
	 */
	public static void startKeepAlive(String text) {
		Intent intent = new Intent(AlarmClockApplication.getAppContext(),KeepService.class);
		intent.putExtra("CONTENT_TEXT", text);
		AlarmClockApplication.getAppContext().startService(intent);
	}

	/**
	 * Stops service
	 */
	public static void stopKeepAlive() {
		Intent intent = new Intent(AlarmClockApplication.getAppContext(),KeepService.class);
		AlarmClockApplication.getAppContext().stopService(intent);
	}

}
