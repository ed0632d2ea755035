/*
 * Wraps a Retrofit service for the forecast endpoint and offers two ways in. loadWeather() runs
 * asynchronously and reports to a ResultListener; fetchWeather() blocks and returns the City or
 * null. Only the asynchronous call is remembered, so cancel() affects it and not a blocking fetch.
 * Both build a fresh Retrofit client and Gson converter for each request.
 */
package com.norsadex.remind.weather.model;

import com.norsadex.remind.weather.bean.City;

import java.io.IOException;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Query;

/**
 * Model used to load the forecast of a place. The server is set by the system property
 * "remind.weather.url".
 */
public class WeatherModel {

    /**
     * Holds only the most recent request, so cancel() stops that one alone.
     */
    private Call<City> call;

    /**
     * Builds a new Retrofit instance on every call.
     */
    private static WeatherService createService() {
        // The system property is read on every request, so changing it takes effect on the next
        // load. Retrofit requires the base URL to end with a slash for the relative "forecast"
        // path to resolve under it.
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(System.getProperty("remind.weather.url", "https://www.weatherapi.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(WeatherService.class);
    }

    /**
     * Loads the forecast for the coordinates. HTTP error codes and transport failures both end in
     * onFailure().
     */
    public void loadWeather(double latitude, double longitude, final ResultListener<City> listener) {
        // Overwrites the previous call, so starting a new load replaces the request that cancel()
        // targets.
        call = createService().fetchForecast(latitude, longitude);
        call.enqueue(new Callback<City>() {
            @Override
            public void onResponse(Call<City> call, Response<City> response) {
                // isSuccessful means a 2xx status; any other status goes to the listener's
                // onFailure with no detail.
                if (response.isSuccessful()) {
                    listener.onSuccess(response.body());
                } else {
                    listener.onFailure();
                }
            }

            @Override
            public void onFailure(Call<City> call, Throwable t) {
                listener.onFailure();
            }
        });
    }

    /**
     * Loads the forecast on the calling thread, for background work. Returns null on an HTTP
     * error code.
     */
    public City fetchWeather(double latitude, double longitude) throws IOException {
        // A transport failure surfaces as the thrown IOException rather than as null.
        Response<City> response = createService().fetchForecast(latitude, longitude).execute();
        return response.isSuccessful() ? response.body() : null;
    }

    /**
     * Cancels loading.
     */
    public void cancel() {
        // Skips calls that are already cancelled and loads that never started.
        if (call != null && !call.isCanceled()) {
            call.cancel();
        }
    }

    /**
     * Result listener.
     *
     * @param <T> Response.
     */
    public interface ResultListener<T> {
        void onSuccess(T response);

        void onFailure();
    }

    /**
     * Connects to server.
     */
    public interface WeatherService {
        /**
         * Resolves to base URL + "forecast?lat=…&lon=…".
         */
        @GET("forecast")
        Call<City> fetchForecast(
                @Query("lat") double latitude,
                @Query("lon") double longitude);
    }
}
