/*
 * Posts and cancels status-bar notifications through the system NotificationManager; tapping one
 * opens MainActivity and dismisses it. showNotification and cancelDefaultNotification share one
 * fixed id, so each default message replaces the previous one and a single cancel removes it.
 * Failures are logged, not thrown.
 */
package com.norsadex.remind.common;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.main.MainActivity;

public class NotificationUtils {

    private static final int DEFAULT_NOTIFICATION_ID = 10001;


    public static void showNotification(String message) {
        showNotificationWithId(DEFAULT_NOTIFICATION_ID, AlarmClockApplication.getAppContext().getString(R.string.app_name), message);

    }

    public static void showNotificationWithId(int id, String title, String message) {
        try {
            NotificationManager manager = (NotificationManager) AlarmClockApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent resultIntent = new Intent(AlarmClockApplication.getAppContext(), MainActivity.class);
            // Request code 0 with FLAG_CANCEL_CURRENT cancels any earlier PendingIntent for this
            // same intent and creates a new one. As a result, only the newest notification's tap
            // intent stays valid.
            PendingIntent pendingIntent = PendingIntent.getActivity(
                    AlarmClockApplication.getAppContext(),
                    0,
                    resultIntent,
                    PendingIntent.FLAG_CANCEL_CURRENT);

            Notification notification = new Notification.Builder(AlarmClockApplication.getAppContext())
                    .setSmallIcon(R.mipmap.notification_icon)
                    .setContentTitle(title)
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .getNotification();
            // FLAG_AUTO_CANCEL removes the notification when the user taps it.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            // Posting with an id that is already shown replaces that notification instead of
            // adding a second one.
            manager.notify(id, notification);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public static void cancelDefaultNotification() {
        cancelNotification(DEFAULT_NOTIFICATION_ID);
    }

    public static void cancelNotification(int id) {
        try {
            NotificationManager manager = (NotificationManager) AlarmClockApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);

            manager.cancel(id);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
}
