/*
 * Sends a HasAlarmName event whose Added attribute is the string true or false, for whether an
 * alarm has a name.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmNameEvents {
    public static void logHasAlarmName(boolean hasName) {
        Analytics.logEvent(new CustomEvent("HasAlarmName")
                .putCustomAttribute("Added", hasName ? "true" : "false"));
    }
}
