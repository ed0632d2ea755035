/*
 * Sends the snooze count and snooze duration of an alarm as two separate events.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SnoozeEvents {
    public static void logSnoozeDuration(int snoozeDuration) {
        // The int goes in as a numeric attribute, not as a string like the other attributes in
        // this package.
        Analytics.logEvent(new CustomEvent("SnoozeDuration")
                .putCustomAttribute("Duration", snoozeDuration));
    }

    public static void logSnoozeTimes(int snoozeTimes) {
        Analytics.logEvent(new CustomEvent("SnoozeTimes")
                .putCustomAttribute("Times", snoozeTimes));
    }
}
