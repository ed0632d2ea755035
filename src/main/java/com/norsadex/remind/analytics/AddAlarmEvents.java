/*
 * Sends Answers events about adding alarms. logAddAlarm combines three sends: the one-time
 * new-user event, the per-property events from AlarmEvents and a plain AddAlarm event.
 */
package com.norsadex.remind.analytics;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.alarm.bean.Alarm;
import com.crashlytics.android.answers.CustomEvent;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class AddAlarmEvents {
    /**
     * Sends the event only while the setAlarmNewUser flag reads false. put(true) is called before
     * the event is sent.
     */
    public static void logNewUserAddAlarm(boolean addedAlarm) {
        BooleanPrefField setAlarmNewUser = new AppPreferences(AlarmClockApplication.getAppContext()).getSetAlarmNewUser();
        if (!setAlarmNewUser.get()) {
            setAlarmNewUser.put(true);
            Analytics.logEvent(new CustomEvent("AddAlarm-NewUser")
                    .putCustomAttribute("Added", addedAlarm ? "true" : "false"));
        }
    }

    /**
     * Returns the setAlarmNewUser flag, which reads true once logNewUserAddAlarm has run, whatever
     * addedAlarm was.
     */
    public static boolean isAlarmNewUser() {
        return AlarmClockApplication.getPreferences().getSetAlarmNewUser().get();
    }

    public static void logAddAlarm(Alarm alarm) {
        // On the first logged add this sends the new-user event with Added true; on later adds the
        // flag is set and it sends nothing.
        logNewUserAddAlarm(true);
        AlarmEvents.logAlarm(alarm);
        Analytics.logEvent(new CustomEvent("AddAlarm"));
    }

    public static void logAlarmTabClick() {
        Analytics.logEvent(new CustomEvent("ALARM_TAB_CLICKED"));
    }
}
