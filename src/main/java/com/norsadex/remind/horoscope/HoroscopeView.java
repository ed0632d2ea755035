package com.norsadex.remind.horoscope;

import android.app.Activity;

import com.norsadex.remind.horoscope.bean.Horoscope;

import java.util.List;

/**
 * The horoscope screen as the presenter drives it.
 */
public interface HoroscopeView {
    void showHoroscopeEnabled();

    void showHoroscopeDisabled();

    void showHoroscopes(List<Horoscope> horoscopes);

    void close();

    Activity getActivity();
}
