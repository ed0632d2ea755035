/*
 * Holds the last loaded City for the whole process, in an instance created lazily with
 * double-checked locking. hasWeather is true only when a city is set and its weather list is
 * non-null and non-empty; setCity(null) makes it false again.
 */
package com.norsadex.remind.weather.cache;

import com.norsadex.remind.weather.bean.City;

public class WeatherCache
{
    private static WeatherCache instance = null;
    private City city;

    private WeatherCache(){}

    public static WeatherCache getInstance()
    {
        if(instance == null)
        {
            synchronized (WeatherCache.class)
            {
                if(instance == null)
                    instance = new WeatherCache();
            }
        }
        return instance;
    }

    public boolean hasWeather()
    {
        return city != null && city.getWeathers() != null && !city.getWeathers().isEmpty();
    }

    public City getCity()
    {
        return city;
    }

    public void setCity(City city)
    {
        this.city = city;
    }
}
