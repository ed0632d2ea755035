/*
 * Re-arms the weather-alert checks by sending an explicit broadcast to itself; onReceive then
 * creates a WeatherAlertScheduler and calls schedule(). requestSchedule runs at process start
 * through WeatherAlertNotifier.init and again each time WeatherAlertReceiver fires, so the next
 * check is set again after every alarm.
 */
package com.norsadex.remind.weather.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.weather.alert.schedule.WeatherAlertScheduler;

public class SetWeatherAlertAlarmReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            WeatherAlertScheduler weatherAlertScheduler = new WeatherAlertScheduler();
            weatherAlertScheduler.schedule();
        } catch (Exception e) { CrashReporter.logException(e); }
    }

    public static void requestSchedule()
    {
        Intent intent = new Intent(AlarmClockApplication.getAppContext(), SetWeatherAlertAlarmReceiver.class);
        AlarmClockApplication.getAppContext().sendBroadcast(intent);
    }
}
