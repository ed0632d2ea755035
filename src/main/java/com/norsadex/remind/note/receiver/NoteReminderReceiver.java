/*
 * Handles two broadcasts for a note, both keyed by the note id in the intent's data URI: the
 * alarm, which shows a notification, and ACTION_OPEN_NOTE, sent when that notification is tapped,
 * which opens the note. The note is looked up before either, so a missing note ends both.
 */
package com.norsadex.remind.note.receiver;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.data.NoteRepository;
import com.norsadex.remind.note.schedule.NoteScheduler;

/**
 * A reminder's alarm shows the note as a notification; tapping it comes back here with
 * ACTION_OPEN_NOTE, which reopens the note through NoteEditActivity.startNewTaskWithNote.
 */
public class NoteReminderReceiver extends BroadcastReceiver {

    public static final String ACTION_OPEN_NOTE = "com.norsadex.remind.action.OPEN_NOTE";
    /**
     * Base of the notification ids; each note adds its own id, so every note has one notification
     * slot.
     */
    private static final int NOTIFICATION_ID = 20000;

    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            // A missing data URI or a last segment that is not a number throws, and the catch
            // below only logs it.
            long id = Long.parseLong(intent.getData().getLastPathSegment());
            Note note = new NoteRepository().query(id);
            // The note may have been deleted since the alarm was armed.
            if (note == null) {
                return;
            }
            // Any other action, such as the alarm's, falls through to the notification.
            if (ACTION_OPEN_NOTE.equals(intent.getAction())) {
                NoteEditActivity.startNewTaskWithNote(context, note);
                return;
            }
            showNotification(context, note);
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    private void showNotification(Context context, Note note) {
        Intent openIntent = NoteScheduler.createIntent(String.valueOf(note.getId()));
        // The action makes this intent differ from the alarm's, which has the same data URI, so
        // the two PendingIntents stay apart.
        openIntent.setAction(ACTION_OPEN_NOTE);
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, openIntent,
                PendingIntent.FLAG_UPDATE_CURRENT);
        // An empty title falls back to the app name.
        String title = TextUtils.isEmpty(note.getTitle()) ? context.getString(R.string.app_name) : note.getTitle();
        Notification notification = new Notification.Builder(context)
                .setSmallIcon(R.mipmap.notification_icon)
                .setContentTitle(title)
                .setContentText(note.getContent())
                .setContentIntent(pendingIntent)
                .setAutoCancel(true)
                .getNotification();
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // A second alarm for the same note replaces its notification; setAutoCancel removes it on
        // tap.
        manager.notify(NOTIFICATION_ID + (int) note.getId(), notification);
    }
}
