package com.norsadex.remind.weather.alert.notification;

import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.analytics.WeatherAlertEvents;
import com.norsadex.remind.weather.util.TemperatureConverter;

public class WeatherUnits
{
    /**
     * Unit preference 0 means Celsius and any other value Fahrenheit. Cool is 10 °C or 50 °F, and
     * hot is 30 °C or 86 °F.
     */
    public static int getCoolThreshold()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 10 : 50;
    }

    public static int getHotThreshold()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 30 : 86;
    }

    public static int getChillThreshold()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 4 : 40;
    }

    public static int getMinTemperature()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? -40 : -104;
    }

    public static int getMaxTemperature()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 55 : 131;
    }

    public static int getFreezeThreshold()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 1 : 33;
    }

    /**
     * Returns the same values as getHotThreshold.
     */
    public static int getHeatThreshold()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 30 : 86;
    }

    /**
     * Any non-zero unit value gives °F, the same split the thresholds use.
     */
    public static String getTemperatureUnit()
    {
        return (int)AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? "\u00b0C" : "\u00b0F";
    }

    /**
     * Call this after the unit preference has changed. Unit 0 means the stored below, above and
     * change values are still in Fahrenheit and are rewritten in Celsius. The other branch does
     * the reverse. Each call converts again, so calling it twice for one unit change converts the
     * values twice.
     */
    public static void convertTemperatureSettings()
    {
        // Builds its own AppPreferences from the app context instead of using
        // AlarmClockApplication.getPreferences().
        AppPreferences globalSettingsManager = new AppPreferences(AlarmClockApplication.getAppContext());
        if ((int) globalSettingsManager.getTemperatureUnit().get() == 0)
        {
            int converted = TemperatureConverter.toCelsius((int) globalSettingsManager.getWeatherAlertTemperatureBelowValue().get());
            globalSettingsManager.getWeatherAlertTemperatureBelowValue().set(converted);
            converted = TemperatureConverter.toCelsius((int) globalSettingsManager.getWeatherAlertTemperatureAboveValue().get());
            globalSettingsManager.getWeatherAlertTemperatureAboveValue().set(converted);
            converted = TemperatureConverter.toCelsius((int) globalSettingsManager.getWeatherAlertTemperatureChangeValue().get());
            globalSettingsManager.getWeatherAlertTemperatureChangeValue().set(converted);
        }
        else
        {
            int converted = TemperatureConverter.toFahrenheit((int)globalSettingsManager.getWeatherAlertTemperatureBelowValue().get());
            globalSettingsManager.getWeatherAlertTemperatureBelowValue().set(converted);
            converted = TemperatureConverter.toFahrenheit((int) globalSettingsManager.getWeatherAlertTemperatureAboveValue().get());
            globalSettingsManager.getWeatherAlertTemperatureAboveValue().set(converted);
            converted = TemperatureConverter.toFahrenheit((int) globalSettingsManager.getWeatherAlertTemperatureChangeValue().get());
            globalSettingsManager.getWeatherAlertTemperatureChangeValue().set(converted);
        }
    }

    /**
     * A null intent is ignored. Only source 1, the scheduled alarm, sets the clicked flag. Every
     * other value is still logged, including 2 for unlock and -1 for a missing extra.
     */
    public static void handleAlertIntent(Intent intent)
    {
        if (intent != null)
        {
            //weather alert clicked
            int from = intent.getIntExtra("WEATHER_ALERT_FROM", -1);
            if(from == 1)
                AlarmClockApplication.getPreferences().getWeatherAlertClicked().set(true);
            WeatherAlertEvents.logClick(from);
        }
    }
}
