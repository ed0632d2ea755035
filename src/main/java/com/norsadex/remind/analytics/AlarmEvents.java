/*
 * Splits one alarm into several Answers events, one per property: whether it has a name, whether
 * it repeats, how it is dismissed, its sound type, its time section, and its snooze count and
 * duration.
 */
package com.norsadex.remind.analytics;

import android.text.TextUtils;

import com.norsadex.remind.alarm.bean.Alarm;

public class AlarmEvents {
    public static void logAlarm(Alarm alarm) {
        // A null alarm sends nothing at all.
        if (alarm != null) {
            AlarmNameEvents.logHasAlarmName(!TextUtils.isEmpty(alarm.getName()));
            // Repeat counts as on only when the week list is both non-null and non-empty.
            AlarmRepeatEvents.logRepeatState(alarm.getWeeks() != null && alarm.getWeeks().size() > 0);
            DismissEvents.logDismissBy(alarm.getDismissBy());
            SoundTypeEvents.logSoundType(alarm.getSoundType());
            AlarmTimeEvents.logAlarmTime(alarm.getDate());
            SnoozeEvents.logSnoozeTimes(alarm.getSnoozeTimes());
            SnoozeEvents.logSnoozeDuration(alarm.getSnoozeDuration());
        }
    }
}
