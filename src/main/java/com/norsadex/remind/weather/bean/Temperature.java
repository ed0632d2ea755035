/*
 * Filled by Gson; values stay strings, so any parsing and unit choice happen in the caller.
 */
package com.norsadex.remind.weather.bean;

/**
 * The day's highest and lowest temperatures in kelvin, as decimal strings such as "291.15".
 * TemperatureConverter turns them into the unit shown.
 */
public class Temperature {

    /**
     * Kelvin as text; parse before passing it to TemperatureConverter's float methods.
     */
    private String highest;
    private String lowest;

    public String getHighest() {
        return highest;
    }

    public String getLowest() {
        return lowest;
    }
}
