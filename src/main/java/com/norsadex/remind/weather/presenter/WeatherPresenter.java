/*
 * Runs the weather screen's load: loadWeather() shows loading, then either reuses WeatherCache or
 * starts LocationFetcher. The fetcher calls back onLocationFound() or onLocationUnavailable(). A
 * found location is sent to WeatherModel, whose result is cached and shown. The activity must
 * forward onActivityResult and call destroy(), which stops location updates and cancels the
 * pending download.
 */
package com.norsadex.remind.weather.presenter;

import android.app.Activity;
import android.content.Intent;
import android.location.Location;

import com.norsadex.remind.analytics.WeatherEvents;
import com.norsadex.remind.weather.WeatherView;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;
import com.norsadex.remind.weather.bean.City;
import com.norsadex.remind.weather.bean.Weather;
import com.norsadex.remind.weather.cache.WeatherCache;
import com.norsadex.remind.weather.location.LocationFetcher;
import com.norsadex.remind.weather.model.WeatherModel;

/**
 * Finds the location, downloads its forecast and tells the view which state to show. A forecast
 * already downloaded in this process is shown again unless the user asks for a new one.
 */
public class WeatherPresenter implements LocationFetcher.LocationListener {

    private Activity activity;
    private WeatherView view;
    private LocationFetcher locationFetcher;
    /**
     * One model per presenter, so destroy() cancels this presenter's own request.
     */
    private WeatherModel weatherModel = new WeatherModel();

    public WeatherPresenter(Activity activity, WeatherView view) {
        this.activity = activity;
        this.view = view;
    }

    public void loadWeather(boolean forcedByUser) {
        // Loading is shown even on a cache hit; showWeather replaces it at once.
        view.showLoading();
        // A forced load always bypasses the cache and locates the device again.
        if (!forcedByUser && WeatherCache.getInstance().hasWeather()) {
            view.showWeather(WeatherCache.getInstance().getCity());
            return;
        }
        // Created on first need and reused, so the listener is set only once.
        if (locationFetcher == null) {
            locationFetcher = new LocationFetcher(activity);
            locationFetcher.setListener(this);
        }
        // Set on every load, so a later unforced load clears a force left by an earlier one.
        locationFetcher.setForceRefresh(forcedByUser);
        locationFetcher.requestLocation();
    }

    @Override
    public void onLocationUnavailable() {
        view.showFailure();
        WeatherEvents.logLocationFailed();
    }

    @Override
    public void onLocationFound(Location location) {
        // One fix is enough; without this the fetcher reports a new one every 10 s.
        locationFetcher.stopUpdates();
        weatherModel.loadWeather(location.getLatitude(), location.getLongitude(), new WeatherModel.ResultListener<City>() {
            @Override
            public void onSuccess(City city) {
                // The city is cached before it is checked, so hasWeather() judges the new data; if
                // it rejects it, the user sees the same load error as a network failure.
                WeatherCache.getInstance().setCity(city);
                if (WeatherCache.getInstance().hasWeather()) {
                    view.showWeather(city);
                    WeatherEvents.logLoadResult(true);
                } else {
                    onFailure();
                }
            }

            @Override
            public void onFailure() {
                view.showLoadError();
                WeatherEvents.logLoadResult(false);
            }
        });
    }

    public void onWeatherItemClick(Weather weather) {
        WeatherAlertActivity.launchAndNotify(activity);
    }

    /**
     * Request code 1 is the location-settings dialog, which the fetcher handles.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Before the first location request there is no fetcher, and the result is dropped.
        if (locationFetcher != null) {
            locationFetcher.onActivityResult(requestCode, resultCode);
        }
    }

    public void destroy() {
        if (locationFetcher != null) {
            locationFetcher.stopUpdates();
        }
        weatherModel.cancel();
    }
}
