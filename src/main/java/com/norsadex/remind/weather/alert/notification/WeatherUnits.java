package com.norsadex.remind.weather.alert.notification;

import android.content.Intent;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.analytics.WeatherAlertEvents;
import com.norsadex.remind.weather.util.TemperatureConverter;

import org.androidannotations.api.sharedpreferences.IntPrefField;

public class WeatherUnits
{
    /**
     * Unit preference 0 means Celsius and any other value Fahrenheit. Cool is 10 °C or 50 °F, and
     * hot is 30 °C or 86 °F.
     */
    public static int getCoolThreshold()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 10 : 50;
    }

    public static int getHotThreshold()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 30 : 86;
    }

    public static int getChillThreshold()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 4 : 40;
    }

    public static int getMinTemperature()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? -40 : -40;
    }

    public static int getMaxTemperature()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 55 : 131;
    }

    public static int getFreezeThreshold()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 1 : 33;
    }

    /**
     * Default change threshold, a difference of temperatures: 5 °C or 9 °F.
     */
    private static int getChangeThreshold()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 5 : 9;
    }

    /**
     * The stored alert thresholds in the current unit, or the defaults (cool, hot, change) while
     * none is stored.
     */
    public static int getBelowValue()
    {
        return valueOr(AlarmClockApplication.getPreferences().getWeatherAlertTemperatureBelowValue(), getCoolThreshold());
    }

    public static int getAboveValue()
    {
        return valueOr(AlarmClockApplication.getPreferences().getWeatherAlertTemperatureAboveValue(), getHotThreshold());
    }

    public static int getChangeValue()
    {
        return valueOr(AlarmClockApplication.getPreferences().getWeatherAlertTemperatureChangeValue(), getChangeThreshold());
    }

    private static int valueOr(IntPrefField value, int defaultValue)
    {
        return isSet(value) ? value.get() : defaultValue;
    }

    /**
     * Returns the same values as getHotThreshold.
     */
    public static int getHeatThreshold()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? 30 : 86;
    }

    /**
     * Any non-zero unit value gives °F, the same split the thresholds use.
     */
    public static String getTemperatureUnit()
    {
        return AlarmClockApplication.getPreferences().getTemperatureUnit().get() == 0 ? "\u00b0C" : "\u00b0F";
    }

    /**
     * Call this after the unit preference has changed. Unit 0 means the stored below, above and
     * change values are still in Fahrenheit and are rewritten in Celsius. The other branch does
     * the reverse. Each call converts again, so calling it twice for one unit change converts the
     * values twice. Unset values (Integer.MIN_VALUE) stay unset.
     */
    public static void convertTemperatureSettings()
    {
        // Builds its own AppPreferences from the app context instead of using
        // AlarmClockApplication.getPreferences().
        AppPreferences preferences = new AppPreferences(AlarmClockApplication.getAppContext());
        IntPrefField below = preferences.getWeatherAlertTemperatureBelowValue();
        IntPrefField above = preferences.getWeatherAlertTemperatureAboveValue();
        IntPrefField change = preferences.getWeatherAlertTemperatureChangeValue();
        if (preferences.getTemperatureUnit().get() == 0)
        {
            if (isSet(below))
                below.put(TemperatureConverter.toCelsius((int) below.get()));
            if (isSet(above))
                above.put(TemperatureConverter.toCelsius((int) above.get()));
            // The change value is a difference, so it only scales: 9 °F of change are 5 °C.
            if (isSet(change))
                change.put(Math.round(change.get() * 5 / 9f));
        }
        else
        {
            if (isSet(below))
                below.put(TemperatureConverter.toFahrenheit((int) below.get()));
            if (isSet(above))
                above.put(TemperatureConverter.toFahrenheit((int) above.get()));
            if (isSet(change))
                change.put(Math.round(change.get() * 9 / 5f));
        }
    }

    private static boolean isSet(IntPrefField value)
    {
        return value.get() != Integer.MIN_VALUE;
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
                AlarmClockApplication.getPreferences().getWeatherAlertClicked().put(true);
            WeatherAlertEvents.logClick(from);
        }
    }
}
