/*
 * Sends Weather events whose LoadResult attribute is Success, Fail or LocationFailed, and a
 * separate retry-click event.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class WeatherEvents {
    public static void logLoadResult(boolean success) {
        Analytics.logEvent(new CustomEvent("Weather")
                .putCustomAttribute("LoadResult", success ? "Success" : "Fail"));
    }

    /**
     * A location failure uses the same Weather event and attribute, with LocationFailed as a third
     * value beside Success and Fail.
     */
    public static void logLocationFailed() {
        Analytics.logEvent(new CustomEvent("Weather")
                .putCustomAttribute("LoadResult", "LocationFailed"));
    }

    public static void logRetryClick() {
        Analytics.logEvent(new CustomEvent("ClickRetryWeather"));
    }
}
