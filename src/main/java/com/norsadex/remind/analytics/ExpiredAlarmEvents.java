/*
 * Sends an attribute-free ExpiredAlarm event.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class ExpiredAlarmEvents {
    public static void logExpired() {
        Analytics.logEvent(new CustomEvent("ExpiredAlarm"));
    }
}
