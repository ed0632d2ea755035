/*
 * Posts the weather-alert notification that opens the main screen when tapped, and arms the
 * nightly check by way of a broadcast. showWeatherAlert builds an intent to MainActivity that
 * carries FROM=1 and the caller's origin code under WEATHER_ALERT_FROM.
 * WeatherUnits.handleAlertIntent reads that code back after a tap to record the click. The
 * notification id equals the PendingIntent request code, 10008, so a new alert replaces the one
 * already shown. Any failure goes to CrashReporter and never reaches the caller.
 */
package com.norsadex.remind.weather.alert.notification;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.weather.alert.receiver.SetWeatherAlertAlarmReceiver;

public class WeatherAlertNotifier
{
    /**
     * Arms the nightly weather-alert check; called once per start of the main process.
     */
    public static void init()
    {
        SetWeatherAlertAlarmReceiver.requestSchedule();
    }

    /**
     * The origin code goes into the intent unchanged; on a tap, handleAlertIntent marks the alert
     * as clicked only for 1 and logs every value.
     */
    public void showWeatherAlert(String message, int from)
    {
        try
        {
            NotificationManager notificationManager = (NotificationManager)AlarmClockApplication.getAppContext().getSystemService(Context.NOTIFICATION_SERVICE);
            Intent intent = new Intent(AlarmClockApplication.getAppContext(), MainActivity.class);
            intent.putExtra("FROM", 1);
            intent.putExtra("WEATHER_ALERT_FROM", from);
            // Its own request code, so NotificationUtils' notification to MainActivity does not
            // cancel this one's PendingIntent.
            PendingIntent pendingIntent = PendingIntent.getActivity(AlarmClockApplication.getAppContext(), 10008,
                    intent, PendingIntent.FLAG_CANCEL_CURRENT);

            Notification notification = new Notification.Builder(AlarmClockApplication.getAppContext())
                    .setSmallIcon(R.mipmap.weather_alert_notification_icon)
                    .setContentTitle(AlarmClockApplication.getAppContext().getString(R.string.weather_alert_title))
                    .setContentText(message)
                    .setContentIntent(pendingIntent)
                    .getNotification();
            // Tapping removes the notification, and FLAG_CANCEL_CURRENT above makes an older
            // alert's tap intent stop working once a new one is built.
            notification.flags = Notification.FLAG_AUTO_CANCEL;
            notificationManager.notify(10008, notification);
        }
        catch (Exception e) { CrashReporter.logException(e); }
    }
}
