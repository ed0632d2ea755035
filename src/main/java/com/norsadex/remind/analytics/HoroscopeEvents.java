/*
 * Reports horoscope activity: load outcomes as a HoroscopeLoad event with State Failed or Success,
 * plus events for share, set, change-click and close.
 */
package com.norsadex.remind.analytics;

import com.norsadex.remind.CrashReporter;
import com.crashlytics.android.answers.CustomEvent;

public class HoroscopeEvents {
    public static void logLoadFailed() {
        Analytics.logEvent(new CustomEvent("HoroscopeLoad")
                .putCustomAttribute("State", "Failed"));
    }

    public static void logLoadError(String sign) {
        // Unlike the other methods, this goes to Crashlytics as a non-fatal exception, with the
        // sign text in its message; nothing is thrown to the caller.
        CrashReporter.logException(new RuntimeException("Horoscope load failed: " + sign));
    }

    public static void logLoadSuccess() {
        Analytics.logEvent(new CustomEvent("HoroscopeLoad")
                .putCustomAttribute("State", "Success"));
    }

    public static void logShare() {
        Analytics.logEvent(new CustomEvent("HoroscopeShare"));
    }

    public static void logSet() {
        Analytics.logEvent(new CustomEvent("HoroscopeSet"));
    }

    public static void logChangeClick() {
        Analytics.logEvent(new CustomEvent("HoroscopeChangeClick"));
    }

    public static void logClose() {
        Analytics.logEvent(new CustomEvent("HoroscopeClose"));
    }
}
