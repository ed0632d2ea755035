/*
 * Backs the weather-alert settings screen: the view calls start() to fill itself, then forwards
 * taps to onClick() and checkbox changes to onCheckedChanged(). Each stepper tap reads the current
 * threshold from WeatherUnits, moves it one degree within limits, stores it in AppPreferences and
 * shows it again with the unit suffix. Each checkbox change stores either an enable flag or an
 * edit of the set of weather names, then recolours that row through showActive(). The checkbox ids
 * are the shared key that links getWeatherName(), showChecked() and showActive().
 */
package com.norsadex.remind.weather.alert.presenter;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.weather.alert.WeatherAlertView;
import com.norsadex.remind.weather.alert.notification.WeatherUnits;

import java.util.HashSet;
import java.util.Set;

/**
 * Shows and stores the weather-alert settings. Values are whole degrees in the current unit; an
 * unset value is shown as WeatherUnits' default and stored once the user steps it. Storing is
 * idempotent, so the checkbox callbacks that start() itself causes do no harm.
 */
public class AlertPresenter {

    private WeatherAlertView view;
    private AppPreferences preferences;

    /**
     * The preferences object is fetched once here and used by every later call.
     */
    public AlertPresenter(WeatherAlertView view) {
        this.view = view;
        this.preferences = AlarmClockApplication.getPreferences();
    }

    /**
     * Thresholds are shown before the checkboxes so every row has its text before it is coloured.
     */
    public void start() {
        view.setBelowValue(WeatherUnits.getBelowValue() + WeatherUnits.getTemperatureUnit());
        view.setAboveValue(WeatherUnits.getAboveValue() + WeatherUnits.getTemperatureUnit());
        view.setChangeValue(WeatherUnits.getChangeValue() + WeatherUnits.getTemperatureUnit());
        showChecked(R.id.below_checkbox, preferences.getWeatherAlertTemperatureBelowEnable().get());
        showChecked(R.id.above_checkbox, preferences.getWeatherAlertTemperatureAboveEnable().get());
        showChecked(R.id.change_checkbox, preferences.getWeatherAlertTemperatureChangeEnable().get());
        // A weather kind is enabled when its exact name is in the stored set; the names here must
        // match those returned by getWeatherName(), or a ticked box would never show as ticked.
        Set<String> weathers = preferences.getWeatherAlertWeathers().get();
        showChecked(R.id.clear_checkbox, weathers.contains("Clear"));
        showChecked(R.id.clouds_checkbox, weathers.contains("Clouds"));
        showChecked(R.id.drizzle_checkbox, weathers.contains("Drizzle"));
        showChecked(R.id.atmosphere_checkbox, weathers.contains("Atmosphere"));
        showChecked(R.id.rain_checkbox, weathers.contains("Rain"));
        showChecked(R.id.snow_checkbox, weathers.contains("Snow"));
        showChecked(R.id.thunderstorm_checkbox, weathers.contains("Thunderstorm"));
    }

    /**
     * Ids not listed fall through with no effect.
     */
    public void onClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                view.closeActivity();
                break;
            case R.id.below_minus_view:
            case R.id.below_add_view:
                // The add id steps up and the minus id steps down, for example 5 with add gives
                // step(5, true, min) = 6, while at the top limit it stays at the top. The new
                // value is stored before it is shown.
                int below = step(WeatherUnits.getBelowValue(), viewId == R.id.below_add_view, WeatherUnits.getMinTemperature());
                preferences.getWeatherAlertTemperatureBelowValue().put(below);
                view.setBelowValue(below + WeatherUnits.getTemperatureUnit());
                break;
            case R.id.above_minus_view:
            case R.id.above_add_view:
                int above = step(WeatherUnits.getAboveValue(), viewId == R.id.above_add_view, WeatherUnits.getMinTemperature());
                preferences.getWeatherAlertTemperatureAboveValue().put(above);
                view.setAboveValue(above + WeatherUnits.getTemperatureUnit());
                break;
            case R.id.change_minus_view:
            case R.id.change_add_view:
                // A change of temperature is at least one degree.
                int change = step(WeatherUnits.getChangeValue(), viewId == R.id.change_add_view, 1);
                preferences.getWeatherAlertTemperatureChangeValue().put(change);
                view.setChangeValue(change + WeatherUnits.getTemperatureUnit());
                break;
        }
    }

    /**
     * Each branch stores first; the row colour is updated at the end for every handled id.
     */
    public void onCheckedChanged(int viewId, boolean checked) {
        switch (viewId) {
            case R.id.below_checkbox:
                preferences.getWeatherAlertTemperatureBelowEnable().put(checked);
                break;
            case R.id.above_checkbox:
                preferences.getWeatherAlertTemperatureAboveEnable().put(checked);
                break;
            case R.id.change_checkbox:
                preferences.getWeatherAlertTemperatureChangeEnable().put(checked);
                break;
            default:
                // Ids that are neither a threshold box nor a weather box return here, so they also
                // skip the recolouring.
                String weather = getWeatherName(viewId);
                if (weather == null) {
                    return;
                }
                // A copy: the set SharedPreferences hands out must not be changed.
                Set<String> weathers = new HashSet<String>(preferences.getWeatherAlertWeathers().get());
                // The Set makes a repeated add or a remove of a missing name harmless.
                if (checked) {
                    weathers.add(weather);
                } else {
                    weathers.remove(weather);
                }
                preferences.getWeatherAlertWeathers().put(weathers);
                break;
        }
        showActive(viewId, checked);
    }

    /**
     * One degree up or down, kept within min and WeatherUnits.getMaxTemperature().
     */
    private static int step(int value, boolean up, int min) {
        // The result is clamped to max first and then raised to min. With max 40: 40 up gives
        // min(40, 41) = 40; with min 1: 1 down gives max(1, 0) = 1.
        return Math.max(min, Math.min(WeatherUnits.getMaxTemperature(), value + (up ? 1 : -1)));
    }

    /**
     * Returns null for any id that is not one of the seven weather boxes, which onCheckedChanged
     * uses to ignore unknown ids.
     */
    private static String getWeatherName(int checkboxId) {
        switch (checkboxId) {
            case R.id.clear_checkbox: return "Clear";
            case R.id.clouds_checkbox: return "Clouds";
            case R.id.drizzle_checkbox: return "Drizzle";
            case R.id.atmosphere_checkbox: return "Atmosphere";
            case R.id.rain_checkbox: return "Rain";
            case R.id.snow_checkbox: return "Snow";
            case R.id.thunderstorm_checkbox: return "Thunderstorm";
            default: return null;
        }
    }

    /**
     * Sets the tick through the matching view setter; ids not listed only reach showActive, which
     * ignores them too.
     */
    private void showChecked(int checkboxId, boolean checked) {
        switch (checkboxId) {
            case R.id.below_checkbox: view.setBelowChecked(checked); break;
            case R.id.above_checkbox: view.setAboveChecked(checked); break;
            case R.id.change_checkbox: view.setChangeChecked(checked); break;
            case R.id.clear_checkbox: view.setClearChecked(checked); break;
            case R.id.clouds_checkbox: view.setCloudsChecked(checked); break;
            case R.id.drizzle_checkbox: view.setDrizzleChecked(checked); break;
            case R.id.atmosphere_checkbox: view.setAtmosphereChecked(checked); break;
            case R.id.rain_checkbox: view.setRainChecked(checked); break;
            case R.id.snow_checkbox: view.setSnowChecked(checked); break;
            case R.id.thunderstorm_checkbox: view.setThunderstormChecked(checked); break;
        }
        // setChecked calls back only when the state changes, so the row colour is set here too.
        showActive(checkboxId, checked);
    }

    /**
     * Chooses the activate or deactivate call for the row of the given checkbox; an unknown id
     * does nothing.
     */
    private void showActive(int checkboxId, boolean active) {
        switch (checkboxId) {
            case R.id.below_checkbox: if (active) view.activateBelow(); else view.deactivateBelow(); break;
            case R.id.above_checkbox: if (active) view.activateAbove(); else view.deactivateAbove(); break;
            case R.id.change_checkbox: if (active) view.activateChange(); else view.deactivateChange(); break;
            case R.id.clear_checkbox: if (active) view.activateClear(); else view.deactivateClear(); break;
            case R.id.clouds_checkbox: if (active) view.activateClouds(); else view.deactivateClouds(); break;
            case R.id.drizzle_checkbox: if (active) view.activateDrizzle(); else view.deactivateDrizzle(); break;
            case R.id.atmosphere_checkbox: if (active) view.activateAtmosphere(); else view.deactivateAtmosphere(); break;
            case R.id.rain_checkbox: if (active) view.activateRain(); else view.deactivateRain(); break;
            case R.id.snow_checkbox: if (active) view.activateSnow(); else view.deactivateSnow(); break;
            case R.id.thunderstorm_checkbox: if (active) view.activateThunderstorm(); else view.deactivateThunderstorm(); break;
        }
    }
}
