/*
 * Typed accessors over one private SharedPreferences file named AlarmClockPreference, built on the
 * AndroidAnnotations SharedPreferencesHelper. Each getter returns a field object bound to one key
 * and one default; callers read with get() and write with put(), and get() returns the default
 * while the key is absent. Nothing is cached, so a new AppPreferences and a new field object per
 * getter call still reach the same stored values.
 */
package com.norsadex.remind;

import android.content.Context;

import java.util.Arrays;
import java.util.HashSet;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;
import org.androidannotations.api.sharedpreferences.IntPrefField;
import org.androidannotations.api.sharedpreferences.LongPrefField;
import org.androidannotations.api.sharedpreferences.SharedPreferencesHelper;
import org.androidannotations.api.sharedpreferences.StringPrefField;
import org.androidannotations.api.sharedpreferences.StringSetPrefField;

public final class AppPreferences extends SharedPreferencesHelper {

    public AppPreferences(Context context) {
        // The file name and every key string below are what sits on disk; changing either makes
        // get() fall back to the default for values already saved.
        super(context.getSharedPreferences("AlarmClockPreference", Context.MODE_PRIVATE));
    }

    public BooleanPrefField getDefaultAlarmInitialized() {
        return booleanField("defaultAlarmHasBeenInitialized", false);
    }

    public IntPrefField getRatingDialogShowCount() {
        return intField("ratingDialogShowCount", 0);
    }

    public BooleanPrefField getAlarmStartedUp() {
        // The key is spelled alarmHasBeanStartUp, and it has to keep that spelling or the saved
        // value becomes unreachable.
        return booleanField("alarmHasBeanStartUp", false);
    }

    public LongPrefField getAppStartUpOrRatingDialogShowTime() {
        // -1 means unset; AlarmClockApplication.initFirstOpenTime treats any value of 0 or less as
        // unset and stores the current time in milliseconds.
        return longField("appStartUpOrRatingDialogShowTime", -1L);
    }

    public LongPrefField getBatteryLowTipDate() {
        return longField("batteryLowTipDate", 0L);
    }

    public IntPrefField getTemperatureUnit() {
        return intField("temperatureUnit", 1);
    }

    public BooleanPrefField getNeverAskAutoStart() {
        return booleanField("neverAskAutoStart", false);
    }

    public BooleanPrefField getLockMusic() {
        return booleanField("lockMusic", true);
    }

    public BooleanPrefField getSetAlarmNewUser() {
        return booleanField("setAlarmNewUser", false);
    }

    public BooleanPrefField getLockSearch() {
        return booleanField("lockSearch", true);
    }

    public LongPrefField getActiveAlarmId() {
        // Reads -1 until an id is put; weatherAlertId and weatherUpdateId use the same -1 default.
        return longField("activeAlarmId", -1L);
    }

    public LongPrefField getLastLocationUpdateTime() {
        return longField("lastLocationUpdateTime", 0L);
    }

    public StringPrefField getLastLocation() {
        // An empty string is returned until a location string has been put.
        return stringField("lastLocation", "");
    }

    public LongPrefField getLastRequestLocationPermissionTime() {
        return longField("lastRequestLocationPermissionTime", 0L);
    }

    public BooleanPrefField getAskAddAlarm() {
        return booleanField("askAddAlarm", false);
    }

    public StringPrefField getCurrentLanguage() {
        return stringField("currentLanguage", "");
    }

    public LongPrefField getWeatherAlertId() {
        return longField("weatherAlertId", -1L);
    }

    public BooleanPrefField getWeatherAlertTemperatureBelowEnable() {
        return booleanField("weatherAlertTemperatureBelowEnable", false);
    }

    public IntPrefField getWeatherAlertTemperatureBelowValue() {
        // get() returns Integer.MIN_VALUE until a value is put, and the above and change
        // thresholds use the same default, so readers must handle that value before using it as a
        // temperature.
        return intField("weatherAlertTemperatureBelowValue", Integer.MIN_VALUE);
    }

    public BooleanPrefField getWeatherAlertTemperatureAboveEnable() {
        return booleanField("weatherAlertTemperatureAboveEnable", false);
    }

    public IntPrefField getWeatherAlertTemperatureAboveValue() {
        return intField("weatherAlertTemperatureAboveValue", Integer.MIN_VALUE);
    }

    public BooleanPrefField getWeatherAlertTemperatureChangeEnable() {
        // The change alert defaults to enabled, while the below and above alerts default to
        // disabled.
        return booleanField("weatherAlertTemperatureChangeEnable", true);
    }

    public IntPrefField getWeatherAlertTemperatureChangeValue() {
        return intField("weatherAlertTemperatureChangeValue", Integer.MIN_VALUE);
    }

    public StringSetPrefField getWeatherAlertWeathers() {
        // Unless a set was stored, the default is Rain, Snow and Thunderstorm, held in a new
        // HashSet built on every call.
        return stringSetField("weatherAlertWeathers",
                new HashSet<String>(Arrays.asList("Rain", "Snow", "Thunderstorm")));
    }

    public LongPrefField getWeatherAlertDate() {
        return longField("weatherAlertDate", 0L);
    }

    public StringPrefField getWeatherAlertTodayWeather() {
        return stringField("weatherAlertTodayWeather", "");
    }

    public StringPrefField getWeatherAlertTomorrowWeather() {
        return stringField("weatherAlertTomorrowWeather", "");
    }

    public BooleanPrefField getWeatherAlertClicked() {
        return booleanField("weatherAlertClicked", false);
    }

    public LongPrefField getFirstOpenTime() {
        // This key is separate from appStartUpOrRatingDialogShowTime, and it also reads -1 until
        // something is put.
        return longField("firstOpenTime", -1L);
    }

    public BooleanPrefField getAlreadyReportAutoStartSetting() {
        return booleanField("alreadyReportAutoStartSetting", false);
    }

    public LongPrefField getWeatherUpdateId() {
        return longField("weatherUpdateId", -1L);
    }

    public BooleanPrefField getThemeHasBeanInitialized() {
        // Like the note flag below, this key keeps the Bean spelling, which must not be corrected
        // or stored flags read false again.
        return booleanField("themeHasBeanInitialized", false);
    }

    public BooleanPrefField getNoteHasBeanInitialized() {
        return booleanField("noteHasBeanInitialized", false);
    }

    public StringPrefField getNotePassword() {
        return stringField("notePassword", "");
    }

    public StringPrefField getNoteEditTitle() {
        return stringField("noteEditTitle", "");
    }

    public StringPrefField getNoteEditContent() {
        return stringField("noteEditContent", "");
    }

    public BooleanPrefField getHoroscopeEnable() {
        return booleanField("horoscopeEnable", false);
    }

    public StringPrefField getSelectedHoroscope() {
        return stringField("selectedHoroscope", "");
    }

    public BooleanPrefField getShortcutExists() {
        return booleanField("shortcutExists", false);
    }

    public BooleanPrefField getAutoStartClicked() {
        return booleanField("autoStartClicked", false);
    }
}
