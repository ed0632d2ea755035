/*
 * Computes the next 21:00 in local time and arms one exact alarm that broadcasts to
 * WeatherAlertReceiver, replacing any earlier one. The receiver is then responsible for calling
 * this again to keep the daily chain going.
 */
package com.norsadex.remind.weather.alert.schedule;

import android.app.PendingIntent;
import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.core.scheduler.ExactAlarmHelper;
import com.norsadex.remind.weather.alert.receiver.WeatherAlertReceiver;

import java.util.Calendar;

/**
 * Arms the nightly weather-alert check: WeatherAlertReceiver fires at the next 21:00 and arms the
 * one after.
 */
public class WeatherAlertScheduler {

    public void schedule() {
        // Today's date with the time forced to 21:00:00.000.
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 21);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        // At 21:30 today's 21:00 has passed, so the alarm moves to tomorrow 21:00; at exactly
        // 21:00:00.000 it also moves, because the test is <=.
        if (calendar.getTimeInMillis() <= System.currentTimeMillis()) {
            calendar.add(Calendar.DAY_OF_MONTH, 1);
        }

        Intent intent = new Intent(AlarmClockApplication.getAppContext(), WeatherAlertReceiver.class);
        // Request code 0 and FLAG_CANCEL_CURRENT cancel any matching pending intent and hand back
        // a fresh one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                AlarmClockApplication.getAppContext(),
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        ExactAlarmHelper exactAlarmHelper = new ExactAlarmHelper();
        // Cancelling before setting keeps at most one weather-alert alarm pending.
        exactAlarmHelper.cancelAlarm(pendingIntent);
        exactAlarmHelper.setAlarm(calendar.getTimeInMillis(), pendingIntent);
    }
}
