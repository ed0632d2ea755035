/*
 * On each unlock, starts an alert check with origin 2, but at most once per calendar day and only
 * from 04:00 on. It truncates the current time to local midnight and compares that with the
 * midnight stored when the last check was started.
 */
package com.norsadex.remind.weather.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.weather.alert.service.WeatherAlertService;

import java.util.Calendar;

/**
 * Receives user_present intents from the system and pass it to alert service.
 */
public class UserPresentReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try {
            Calendar today = Calendar.getInstance();
            // The hour is read before the fields below reset it to midnight.
            int hour = today.get(Calendar.HOUR_OF_DAY);

            today.set(Calendar.HOUR_OF_DAY, 0);
            today.set(Calendar.MINUTE, 0);
            today.set(Calendar.SECOND, 0);
            today.set(Calendar.MILLISECOND, 0);

            long todayMillis = today.getTimeInMillis();
            AppPreferences preferences = new AppPreferences(context);

            //at most once a day, and not between 00:00 and 04:00
            if (todayMillis > preferences.getWeatherAlertDate().get() && hour >= 4) {
                // The date is stored before the service starts, so later unlocks that day are
                // skipped even if the check itself fails.
                preferences.getWeatherAlertDate().put(todayMillis);
                WeatherAlertService.startAlert(context, 2);
            }
        } catch (Exception e){ CrashReporter.logException(e); }
    }
}
