/*
 * Keeps WeatherCache fresh in the background: schedule() registers a repeating broadcast back to
 * this receiver. onReceive() reads LocationFetcher's cached location, downloads the forecast
 * asynchronously and stores it. Without a cached location it does nothing, and on failure the
 * cache keeps its previous forecast.
 */
package com.norsadex.remind.weather.update.schedule;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.location.Location;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.cache.WeatherCache;
import com.norsadex.remind.weather.location.LocationFetcher;
import com.norsadex.remind.weather.model.WeatherModel;

/**
 * Refreshes the forecast for the last stored location every three hours, so the weather panel
 * shows a recent one from WeatherCache without locating the device again. schedule() arms the
 * repeating alarm; the alarm comes back to onReceive.
 */
public class WeatherUpdater extends BroadcastReceiver {

    public void schedule() {
        Context context = AlarmClockApplication.getAppContext();
        // Request code 0 with FLAG_UPDATE_CURRENT reuses the same pending intent, so a repeated
        // schedule() replaces the repeating alarm instead of adding a second one.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0,
                new Intent(context, WeatherUpdater.class), PendingIntent.FLAG_UPDATE_CURRENT);
        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device, and the inexact repeat lets the system shift deliveries;
        // the first run is three hours from now.
        alarmManager.setInexactRepeating(AlarmManager.RTC, System.currentTimeMillis() + AlarmManager.INTERVAL_HOUR * 3,
                AlarmManager.INTERVAL_HOUR * 3, pendingIntent);
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        Location location = LocationFetcher.getCachedLocation();
        if (location == null) {
            return;
        }
        // goAsync keeps the broadcast alive after onReceive returns; both listener paths call
        // finish() once, and without it the process could be stopped before the download ends.
        final PendingResult result = goAsync();
        new WeatherModel().loadWeather(location.getLatitude(), location.getLongitude(), new WeatherModel.ResultListener<City>() {
            @Override
            public void onSuccess(City city) {
                WeatherCache.getInstance().setCity(city);
                result.finish();
            }

            @Override
            public void onFailure() {
                result.finish();
            }
        });
    }
}
