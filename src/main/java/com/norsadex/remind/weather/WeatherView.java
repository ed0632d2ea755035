/*
 * Lists the four display states a weather presenter can put the screen into.
 */
package com.norsadex.remind.weather;

import com.norsadex.remind.weather.bean.City;

/**
 * 天气视图接口
 */
public interface WeatherView {
    void showLoading();
    void showWeather(City city);
    void showFailure();
    void showLoadError();
}
