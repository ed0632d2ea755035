/*
 * Sends weather alert events: a plain count, where the alert screen was opened from, and which
 * push was clicked.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class WeatherAlertEvents {

    public static void logCount() {
        Analytics.logEvent(new CustomEvent("WeatherAlertCount"));
    }

    public static void logOpenFromMenu() {
        Analytics.logEvent(new CustomEvent("WeatherAlertOpen")
                .putCustomAttribute("From", "Menu"));
    }

    public static void logOpenFromWeather() {
        Analytics.logEvent(new CustomEvent("WeatherAlertOpen")
                .putCustomAttribute("From", "Weather"));
    }

    /**
     * Only type 1 maps to PushAtNight; 0, or any other value, is reported as PushAtMorning.
     */
    public static void logClick(int type) {
        Analytics.logEvent(new CustomEvent("WeatherAlertClick")
                .putCustomAttribute("Type", type == 1 ? "PushAtNight" : "PushAtMorning"));
    }
}
