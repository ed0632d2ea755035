package com.norsadex.remind.analytics;

import com.norsadex.remind.core.bean.Date;
import com.crashlytics.android.answers.CustomEvent;

public class AlarmTimeEvents {
    public static void logAlarmTime(Date date) {
        int hour = date.getHour();
        CustomEvent comEvent = new CustomEvent("AlarmTime");
        // The bounds are inclusive, so hour 6 falls in "0-6" and hour 12 in "6-12". An hour above
        // 24 gets no Section, but the event is still sent.
        if (hour <= 6) {
            comEvent.putCustomAttribute("Section", "0-6");
        } else if (hour <= 12) {
            comEvent.putCustomAttribute("Section", "6-12");
        } else if (hour <= 18) {
            comEvent.putCustomAttribute("Section", "12-18");
        } else if (hour <= 24) {
            comEvent.putCustomAttribute("Section", "18-24");
        }
        Analytics.logEvent(comEvent);
    }
}
