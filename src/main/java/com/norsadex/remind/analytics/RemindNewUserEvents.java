/*
 * Sends a RemindNewUserAddAlarm event whose Action is the string true or false, for the user's
 * answer to the add-alarm prompt.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class RemindNewUserEvents {
    public static void logAddAlarmYes() {
        Analytics.logEvent(new CustomEvent("RemindNewUserAddAlarm")
                .putCustomAttribute("Action", "true"));
    }

    public static void logAddAlarmNo() {
        Analytics.logEvent(new CustomEvent("RemindNewUserAddAlarm")
                .putCustomAttribute("Action", "false"));
    }
}
