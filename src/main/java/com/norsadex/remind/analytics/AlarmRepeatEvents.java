/*
 * Sends an AlarmRepeat event whose State attribute is the string true or false, for whether an
 * alarm has repeat days.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmRepeatEvents {
    public static void logRepeatState(boolean repeat) {
        Analytics.logEvent(new CustomEvent("AlarmRepeat")
                .putCustomAttribute("State", repeat ? "true" : "false"));
    }
}
