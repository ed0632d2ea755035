/*
 * Read from the forecast JSON by Gson; only the group name is kept.
 */
package com.norsadex.remind.weather.bean;

/**
 * The day's condition group: Clear, Clouds, Drizzle, Atmosphere, Rain, Snow or Thunderstorm. The
 * name is also the icon's file name under assets/weather/.
 */
public class Condition {

    private String main;

    public String getMain() {
        return main;
    }
}
