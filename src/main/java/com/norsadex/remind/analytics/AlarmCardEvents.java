/*
 * Sends attribute-free Answers events for long-click, delete and copy actions on an alarm card.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmCardEvents {
    public static void logLongClick() {
        Analytics.logEvent(new CustomEvent("AlarmCardLongClick"));
    }

    public static void logDelete() {
        Analytics.logEvent(new CustomEvent("AlarmCardDelete"));
    }

    public static void logCopy() {
        Analytics.logEvent(new CustomEvent("AlarmCardCopy"));
    }
}
