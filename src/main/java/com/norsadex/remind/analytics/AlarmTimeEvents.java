/*
 * Sends an AlarmTime event whose Section attribute buckets an alarm's hour into one of four
 * ranges.
 */
package com.norsadex.remind.analytics;

import com.norsadex.remind.core.bean.Date;
import com.crashlytics.android.answers.CustomEvent;

public class AlarmTimeEvents {
    public static void logAlarmTime(Date date) {
        int hour = date.getHour();
        CustomEvent customEvent = new CustomEvent("AlarmTime");
        // The first test that matches wins, so hour 6 gives 0-6, hour 7 and hour 12 give 6-12, and
        // hour 13 gives 12-18; an hour above 24 adds no Section, yet the event is still sent.
        if (hour <= 6) {
            customEvent.putCustomAttribute("Section", "0-6");
        } else if (hour <= 12) {
            customEvent.putCustomAttribute("Section", "6-12");
        } else if (hour <= 18) {
            customEvent.putCustomAttribute("Section", "12-18");
        } else if (hour <= 24) {
            customEvent.putCustomAttribute("Section", "18-24");
        }
        Analytics.logEvent(customEvent);
    }
}
