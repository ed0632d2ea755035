/*
 * Filled by Gson; joins a day's date with its condition and temperature range.
 */
package com.norsadex.remind.weather.bean;

/**
 * One forecast day. The date reads "yyyy-MM-dd".
 */
public class Weather {

    private String date;
    /**
     * The JSON key for the condition is "weather", which gives this field its name.
     */
    private Condition weather;
    private Temperature temperature;

    public String getDate() {
        return date;
    }

    public Condition getWeather() {
        return weather;
    }

    public Temperature getTemperature() {
        return temperature;
    }
}
