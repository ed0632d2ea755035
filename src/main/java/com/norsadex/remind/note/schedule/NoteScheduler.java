/*
 * Wraps the alarms for note reminders: every reminder maps to one PendingIntent built from its id,
 * so scheduling and cancelling find the same alarm. rescheduleAll re-arms every stored note's
 * reminder.
 */
package com.norsadex.remind.note.schedule;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.core.scheduler.ExactAlarmHelper;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.data.NoteRepository;
import com.norsadex.remind.note.receiver.NoteReminderReceiver;

/**
 * Arms one exact alarm per note reminder; it fires NoteReminderReceiver.
 */
public class NoteScheduler {

    /**
     * Any earlier trigger is cancelled first; nothing is armed when the reminder has no next time.
     */
    public void scheduleReminder(Reminder reminder) {
        // Because of this cancel, scheduling a reminder twice, or calling rescheduleAll again,
        // leaves one alarm.
        cancelReminder(reminder);
        long time = reminder.getStartTime();
        // A start time of 0 or less arms nothing, and the earlier alarm stays cancelled.
        if (time > 0) {
            new ExactAlarmHelper().setAlarm(time, createPendingIntent(reminder));
        }
    }

    public void cancelReminder(Reminder reminder) {
        new ExactAlarmHelper().cancelAlarm(createPendingIntent(reminder));
    }

    public void rescheduleAll() {
        for (Note note : new NoteRepository().queryAll()) {
            if (note.getReminder() != null) {
                scheduleReminder(note.getReminder());
            }
        }
    }

    /**
     * The per-id data URI keeps the reminders' PendingIntents apart; the receiver reads the note
     * id from it.
     */
    public static Intent createIntent(String id) {
        Intent intent = new Intent(AlarmClockApplication.getAppContext(), NoteReminderReceiver.class);
        // For id 42 the URI ends in /reminder/42, the last segment the receiver parses.
        intent.setData(Uri.parse("content://com.norsadex.remind/reminder/" + id));
        return intent;
    }

    private PendingIntent createPendingIntent(Reminder reminder) {
        // Request code 0 is shared; FLAG_CANCEL_CURRENT drops any earlier PendingIntent for the
        // same id before a new one is made.
        return PendingIntent.getBroadcast(AlarmClockApplication.getAppContext(), 0,
                createIntent(reminder.getId()), PendingIntent.FLAG_CANCEL_CURRENT);
    }
}
