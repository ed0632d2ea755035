/*
 * Handles the scheduled alarm: it first re-arms the next check, then starts an alert check with
 * origin 1. Each step has its own try block, so a failure to schedule still lets today's check
 * run.
 */
package com.norsadex.remind.weather.alert.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.weather.alert.service.WeatherAlertService;

public class WeatherAlertReceiver extends BroadcastReceiver
{
    @Override
    public void onReceive(Context context, Intent intent)
    {
        try
        {
            SetWeatherAlertAlarmReceiver.requestSchedule();
        }
        catch (Exception e)
        {
            CrashReporter.logException(e);
        }

        try
        {
            WeatherAlertService.startAlert(AlarmClockApplication.getAppContext(), 1);
        }
        catch (Exception e) { CrashReporter.logException(e); }
    }
}
