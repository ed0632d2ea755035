/*
 * Rings an alarm from its broadcast. The JSON copy in the "ALARM" extra is used only for its id,
 * and the stored alarm with that id is the one that rings. After the ringing screen is launched,
 * an open repeating alarm goes through AlarmEndChecker.updateAlarm and is then scheduled again,
 * and an open one-shot alarm is closed. A closed alarm reached through a pending snooze only
 * rings.
 */
package com.norsadex.remind.alarm.receiver;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.alarm.schedule.AlarmDismisser;
import com.norsadex.remind.alarm.schedule.AlarmEndChecker;
import com.norsadex.remind.alarm.util.AlarmSerializer;
import com.norsadex.remind.alarm.util.SnoozeStore;
import com.norsadex.remind.core.scheduler.ReminderScheduler;

/**
 * Receives the trigger AlarmIntentScheduler arms (ring time or snooze end) and opens the ringing
 * screen for the alarm as it is stored now.
 */
public class AlarmHandleReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            Alarm alarm = findStored(AlarmSerializer.deserialize(intent.getStringExtra("ALARM")));
            // A closed alarm still rings while a snooze of it is pending: a one-shot alarm is
            // closed at its first ring.
            if (alarm == null || !alarm.isOpened() && SnoozeStore.getSnoozeCount(alarm.getId()) == 0) {
                return;
            }
            new AlarmDismisser().launchDismiss(alarm);
            if (alarm.isOpened() && alarm.isRepeat()) {
                new AlarmEndChecker().updateAlarm(alarm);
                new ReminderScheduler().scheduleAlarm(alarm);
            } else if (alarm.isOpened()) {
                new AlarmEndChecker().closeAlarm(alarm);
            }
        } catch (Exception e) {
            // Any failure is reported and swallowed, so onReceive still returns normally.
            CrashReporter.logException(e);
        }
    }

    private Alarm findStored(Alarm alarm) {
        if (alarm != null) {
            // Linear scan over every stored alarm. An id no longer in the repository, such as a
            // deleted alarm, gives null, and the trigger is dropped.
            for (Alarm stored : new AlarmRepository().queryAll()) {
                if (stored.getId().equals(alarm.getId())) {
                    return stored;
                }
            }
        }
        return null;
    }
}
