/*
 * Runs one alert check: it reads the cached location, fetches the forecast, merges it with the two
 * forecasts the previous run saved, saves today's and tomorrow's again and compares the chosen day
 * with the settings; any one rule raises a single notification. Preferences carry the state
 * between runs: the clicked flag and the two saved forecasts as JSON. IOException is passed on to
 * the caller, not handled here.
 */
package com.norsadex.remind.weather.alert.core;

import android.location.Location;

import com.google.gson.Gson;
import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.analytics.WeatherAlertEvents;
import com.norsadex.remind.weather.alert.notification.WeatherAlertNotifier;
import com.norsadex.remind.weather.alert.notification.WeatherUnits;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.bean.Weather;
import com.norsadex.remind.weather.location.LocationFetcher;
import com.norsadex.remind.weather.model.WeatherModel;
import com.norsadex.remind.weather.util.TemperatureConverter;

import java.io.IOException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.List;
import java.util.Locale;

/**
 * Checks one day's forecast for the last stored location against the alert settings: tomorrow
 * for the nightly check (from 1), today for the morning one (from 2). It alerts when the low is
 * below, or the high above, an enabled threshold, when the high or the low changes by at least the
 * change value from the day before, or when the day's condition is one of the chosen ones. Runs on
 * a worker thread.
 */
public class WeatherAlertChecker {

    public void check(int from) throws IOException {
        AppPreferences preferences = AlarmClockApplication.getPreferences();
        // An opened nightly alert has already told of today, so the morning check skips.
        boolean clicked = preferences.getWeatherAlertClicked().get();
        // The flag is cleared on every run, so it only ever affects the next check.
        preferences.getWeatherAlertClicked().put(false);
        Location location = LocationFetcher.getCachedLocation();
        // Without a cached location no forecast is fetched at all.
        if ((from == 2 && clicked) || location == null) {
            return;
        }
        City city = new WeatherModel().fetchWeather(location.getLatitude(), location.getLongitude());
        if (city == null || city.getWeathers() == null) {
            return;
        }

        // Today's and tomorrow's forecasts are kept, so a later check still knows the day before
        // its own day: the morning check reads yesterday's from them.
        Gson gson = new Gson();
        // A copy, so the saved forecasts are not added to the city's own list; the fetched days
        // come first, so find prefers them over saved ones.
        List<Weather> days = new ArrayList<Weather>(city.getWeathers());
        // The saved forecasts are read before the puts below overwrite them, so yesterday's saved
        // today is still there for find(days, -1) in the morning check.
        days.add(gson.fromJson(preferences.getWeatherAlertTodayWeather().get(), Weather.class));
        days.add(gson.fromJson(preferences.getWeatherAlertTomorrowWeather().get(), Weather.class));
        Weather today = find(days, 0);
        Weather tomorrow = find(days, 1);
        if (today != null) {
            preferences.getWeatherAlertTodayWeather().put(gson.toJson(today));
        }
        if (tomorrow != null) {
            preferences.getWeatherAlertTomorrowWeather().put(gson.toJson(tomorrow));
        }
        Weather day = from == 1 ? tomorrow : today;
        // For the nightly check the day before is today; for the morning check it is yesterday,
        // found only if a forecast for it is still in the list, and without it the change rule is
        // skipped.
        Weather dayBefore = from == 1 ? today : find(days, -1);
        if (day == null) {
            return;
        }

        int highest = toUnit(day.getTemperature().getHighest());
        int lowest = toUnit(day.getTemperature().getLowest());
        boolean alert = preferences.getWeatherAlertWeathers().get().contains(day.getWeather().getMain());
        // Both limits are strict: with a below value of 0, a low of 0 raises no alert and a low of
        // -1 does.
        if (preferences.getWeatherAlertTemperatureBelowEnable().get() && lowest < WeatherUnits.getBelowValue()) {
            alert = true;
        }
        if (preferences.getWeatherAlertTemperatureAboveEnable().get() && highest > WeatherUnits.getAboveValue()) {
            alert = true;
        }
        if (preferences.getWeatherAlertTemperatureChangeEnable().get() && dayBefore != null) {
            int change = WeatherUnits.getChangeValue();
            // With a change value of 5, a high of 20 after 14 differs by 6 and alerts; 18 after 14
            // differs by 4 and does not, unless the lows differ by 5 or more.
            if (Math.abs(highest - toUnit(dayBefore.getTemperature().getHighest())) >= change
                    || Math.abs(lowest - toUnit(dayBefore.getTemperature().getLowest())) >= change) {
                alert = true;
            }
        }
        if (!alert) {
            return;
        }

        String dayName = AlarmClockApplication.getAppContext().getString(from == 1 ? R.string.weather_alert_tomorrow : R.string.weather_alert_today);
        String message = AlarmClockApplication.getAppContext().getString(R.string.weather_alert_message,
                dayName, day.getWeather().getMain(), highest, lowest, WeatherUnits.getTemperatureUnit());
        new WeatherAlertNotifier().showWeatherAlert(message, from);
        WeatherAlertEvents.logCount();
    }

    /**
     * The first known forecast for today plus offset days, or null.
     */
    private static Weather find(List<Weather> days, int offset) {
        Calendar calendar = Calendar.getInstance();
        // Calendar.add rolls over months and years, so an offset of -1 on the first of a month
        // gives the last day of the month before.
        calendar.add(Calendar.DAY_OF_MONTH, offset);
        // Locale.US keeps the formatted digits ASCII whatever the device's locale.
        String date = new SimpleDateFormat("yyyy-MM-dd", Locale.US).format(calendar.getTime());
        for (Weather weather : days) {
            // Null entries, such as a saved forecast that parsed to null, are skipped.
            if (weather != null && date.equals(weather.getDate())) {
                return weather;
            }
        }
        return null;
    }

    /**
     * A forecast value in kelvin, in the unit the thresholds are stored in.
     */
    private static int toUnit(String kelvin) {
        float value = Float.parseFloat(kelvin);
        // The unit preference is read on every call: 0 means Celsius, any other value Fahrenheit.
        // A string that is not a number makes parseFloat throw.
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0
                ? TemperatureConverter.toCelsius(value) : TemperatureConverter.toFahrenheit(value);
    }
}
