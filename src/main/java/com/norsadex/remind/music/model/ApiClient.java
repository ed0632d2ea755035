/*
 * Builds a Retrofit client with Gson conversion and defines the success-or-failure callback
 * through which the music models report each request's result.
 */
package com.norsadex.remind.music.model;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Api client.
 */
public class ApiClient {

    public static Retrofit createRetrofit() {
        // A new Retrofit instance is built on every call, and the base URL can be overridden by a
        // system property.
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("remind.music.url", "https://www.musicapi.example/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build();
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
}
