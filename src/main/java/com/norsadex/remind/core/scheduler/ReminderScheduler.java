/*
 * Routes alarm and reminder scheduling to AlarmScheduler and NoteScheduler, building a fresh
 * scheduler for each call. Any exception is logged to CrashReporter instead of reaching the
 * caller. Alarms can be started, cancelled or snoozed, and reminders can be scheduled or
 * cancelled, each in its own call. scheduleAll runs the alarm rescheduleAll pass and then the note
 * one.
 */
package com.norsadex.remind.core.scheduler;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.schedule.AlarmScheduler;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.schedule.NoteScheduler;

public class ReminderScheduler {

    public void scheduleAlarm(Alarm alarm) {
        try {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.scheduleStart(alarm);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public void  cancelAlarm(Alarm alarm) {
        try {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.cancelAlarm(alarm);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * This arms the snooze through scheduleSnooze, not the regular start.
     */
    public void rescheduleAlarm(Alarm alarm) {
        try {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.scheduleSnooze(alarm);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public void scheduleReminder(Reminder reminder) {
        try {
            NoteScheduler noteScheduler = new NoteScheduler();
            noteScheduler.scheduleReminder(reminder);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public void cancelReminder(Reminder reminder) {
        try {
            NoteScheduler noteScheduler = new NoteScheduler();
            noteScheduler.cancelReminder(reminder);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    /**
     * Both passes share one try, so an exception in the alarm pass skips the note pass.
     * ActiveReceiver and AppStartup both call this.
     */
    public void scheduleAll() {
        try {
            AlarmScheduler alarmScheduler = new AlarmScheduler();
            alarmScheduler.rescheduleAll();
            NoteScheduler noteScheduler = new NoteScheduler();
            noteScheduler.rescheduleAll();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

}
