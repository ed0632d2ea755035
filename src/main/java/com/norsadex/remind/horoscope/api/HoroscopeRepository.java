/*
 * Supplies the twelve sun signs that the horoscope grid shows and fetches a sign's daily reading
 * from the remote service. getHoroscopes builds a new list on every call, in fixed order from
 * Aries to Pisces, so selection flags a caller sets never carry over into the next call.
 * fetchHoroscope creates a service from the shared Retrofit instance and queues the request
 * asynchronously. Before reporting through ResultCallback, it logs every failure to
 * HoroscopeEvents.
 */
package com.norsadex.remind.horoscope.api;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.analytics.HoroscopeEvents;
import com.norsadex.remind.horoscope.bean.Horoscope;

import java.util.ArrayList;
import java.util.List;

public class HoroscopeRepository {

    /**
     * Each entry pairs a mipmap icon with a localized name read through the application context
     * and a date range kept as display text. None of these values is parsed here. An entry's
     * position in the returned list is the position the adapter shows.
     */
    public List<Horoscope> getHoroscopes() {
        List<Horoscope> horoscopes = new ArrayList<>();

        Horoscope aries = new Horoscope();
        aries.setIcon(R.mipmap.horoscope_aries);
        aries.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_aries));
        aries.setRange("3.21-4.19");
        horoscopes.add(aries);

        Horoscope taurus = new Horoscope();
        taurus.setIcon(R.mipmap.horoscope_taurus);
        taurus.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_taurus));
        taurus.setRange("4.20-5.20");
        horoscopes.add(taurus);

        Horoscope gemini = new Horoscope();
        gemini.setIcon(R.mipmap.horoscope_gemini);
        gemini.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_gemini));
        gemini.setRange("5.21-6.21");
        horoscopes.add(gemini);

        Horoscope cancer = new Horoscope();
        cancer.setIcon(R.mipmap.horoscope_cancer);
        cancer.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_cancer));
        cancer.setRange("6.22-7.22");
        horoscopes.add(cancer);

        Horoscope leo = new Horoscope();
        leo.setIcon(R.mipmap.horoscope_leo);
        leo.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_leo));
        leo.setRange("7.23-8.22");
        horoscopes.add(leo);

        Horoscope virgo = new Horoscope();
        virgo.setIcon(R.mipmap.horoscope_virgo);
        virgo.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_virgo));
        virgo.setRange("8.23-9.22");
        horoscopes.add(virgo);

        Horoscope libra = new Horoscope();
        libra.setIcon(R.mipmap.horoscope_libra);
        libra.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_libra));
        libra.setRange("9.23-10.23");
        horoscopes.add(libra);

        Horoscope scorpio = new Horoscope();
        scorpio.setIcon(R.mipmap.horoscope_scorpio);
        scorpio.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_scorpio));
        scorpio.setRange("10.24-11.22");
        horoscopes.add(scorpio);

        Horoscope sagittarius = new Horoscope();
        sagittarius.setIcon(R.mipmap.horoscope_sagittarius);
        sagittarius.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_sagittarius));
        sagittarius.setRange("11.23-12.21");
        horoscopes.add(sagittarius);

        Horoscope capricorn = new Horoscope();
        capricorn.setIcon(R.mipmap.horoscope_capricorn);
        capricorn.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_capricorn));
        // Capricorn's range runs across the year end, from 12.22 to 1.19. This works because the
        // text is only displayed, never compared as a date.
        capricorn.setRange("12.22-1.19");
        horoscopes.add(capricorn);

        Horoscope aquarius = new Horoscope();
        aquarius.setIcon(R.mipmap.horoscope_aquarius);
        aquarius.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_aquarius));
        aquarius.setRange("1.20-2.18");
        horoscopes.add(aquarius);

        Horoscope pisces = new Horoscope();
        pisces.setIcon(R.mipmap.horoscope_pisces);
        pisces.setSunsign(AlarmClockApplication.getAppContext().getString(R.string.horoscope_pisces));
        pisces.setRange("2.19-3.20");
        horoscopes.add(pisces);

        return horoscopes;
    }

    /**
     * The sunsign string is substituted into the request path, so a value such as aries requests
     * api/horoscope/aries/today under the base URL. enqueue returns at once, and the callback runs
     * later when Retrofit delivers the result.
     */
    public void fetchHoroscope(String sunsign, final HoroscopeApiClient.ResultCallback<Horoscope> callback) {
        Call<Horoscope> call = HoroscopeApiClient.getRetrofit().create(HoroscopeApiClient.HoroscopeService.class).getToday(sunsign);
        call.enqueue(new Callback<Horoscope>() {
            @Override
            public void onResponse(Call<Horoscope> call, Response<Horoscope> response) {
                // Retrofit counts only HTTP 2xx replies as successful. Any other status, for
                // example 404, is logged as the text 404 and turned into onFailure without passing
                // a body.
                if (response.isSuccessful()) {
                    callback.onSuccess(response.body());
                } else {
                    HoroscopeEvents.logLoadError(Integer.toString(response.code()));
                    callback.onFailure();
                }
            }

            @Override
            public void onFailure(Call<Horoscope> call, Throwable t) {
                HoroscopeEvents.logLoadError(t.toString());
                callback.onFailure();
            }
        });
    }

}
