/*
 * Deserialized by Gson through WeatherModel, which is why the list is only read and never set in
 * code.
 */
package com.norsadex.remind.weather.bean;

import java.util.List;

/**
 * One place's forecast as the forecast service sends it: the days in order, today first.
 */
public class City {

    /**
     * Null when the response carries no days.
     */
    private List<Weather> weathers;

    public List<Weather> getWeathers() {
        return weathers;
    }
}
