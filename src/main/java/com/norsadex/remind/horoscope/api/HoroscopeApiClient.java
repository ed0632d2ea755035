package com.norsadex.remind.horoscope.api;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.GET;
import retrofit2.http.Path;

import com.norsadex.remind.horoscope.bean.Horoscope;

public class HoroscopeApiClient {

    private static Retrofit retrofit;

    /**
     * Built on first use and reused for every later call. Gson maps the JSON reply onto Horoscope.
     * The system property remind.horoscope.url points it at another server, such as
     * stubs/server/HoroscopeServer.java.
     */
    public static Retrofit getRetrofit() {
        if (retrofit == null) {
            retrofit = new Retrofit.Builder()
                    .baseUrl(System.getProperty("remind.horoscope.url", "http://theastrologer-api.herokuapp.com/"))
                    .addConverterFactory(GsonConverterFactory.create())
                    .build();
        }
        return retrofit;
    }

    /**
     * The repository calls exactly one of these per fetch.
     */
    public interface ResultCallback<T> {
        void onSuccess(T result);

        void onFailure();
    }

    public interface HoroscopeService {

        /**
         * The sign text fills the {name} path segment, and Retrofit URL-encodes it.
         */
        @GET("api/horoscope/{name}/today")
        Call<Horoscope> getToday(@Path("name") String sunsign);

    }

}
