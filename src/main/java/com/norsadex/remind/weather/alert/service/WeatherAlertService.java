/*
 * Runs WeatherAlertChecker.check for each intent on the IntentService worker thread, one intent at
 * a time. startAlert tags the intent with an origin code under WEATHER_ALERT_FROM; the receivers
 * shown pass 1 for the alarm and 2 for unlock. An intent without that extra reads as -1 and is
 * ignored.
 */
package com.norsadex.remind.weather.alert.service;

import android.app.IntentService;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.weather.alert.core.WeatherAlertChecker;

public class WeatherAlertService extends IntentService
{
    public WeatherAlertService()
    {
        // Name given to the worker thread.
        super("WEATHER_ALERT_SERVICE");
    }

    @Override
    protected void onHandleIntent(Intent intent)
    {
        try
        {
            if(intent != null)
            {
                int from = intent.getIntExtra("WEATHER_ALERT_FROM", -1);
                if(from != -1)
                {
                    WeatherAlertChecker weatherAlertChecker = new WeatherAlertChecker();
                    weatherAlertChecker.check(from);
                }
            }
        }
        catch(Exception e)
        {
            CrashReporter.logException(e);
        }
    }

    public static void startAlert(Context context, int from)
    {
        Intent intent = new Intent(context, WeatherAlertService.class);
        intent.putExtra("WEATHER_ALERT_FROM", from);
        context.startService(intent);
    }
}
