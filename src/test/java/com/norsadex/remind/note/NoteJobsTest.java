/*
 * Robolectric tests that follow the note jobs end to end. They create and then edit a note through
 * the main menu's note dialog, show that an empty note is not stored, and arm a reminder from the
 * date and time pickers. The reminder is then followed to the notification that reopens the note,
 * and the last test shows the scheduler arms only future reminders and that deleting a reminder
 * cancels its alarm. The editor saves on onBackPressed, so every test reads the outcome back
 * through NoteRepository or the shadow AlarmManager after pressing back.
 */
package com.norsadex.remind.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.TimePickerDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.Menu;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupMenu;

import com.norsadex.remind.R;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.data.NoteRepository;
import com.norsadex.remind.note.receiver.NoteReminderReceiver;
import com.norsadex.remind.note.schedule.NoteScheduler;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;

import java.util.Calendar;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class NoteJobsTest {

    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * setClass replaces any component, so both an intent taken from the main screen and a bare new
     * Intent open the editor. setup runs create, start and resume.
     */
    private NoteEditActivity open(Intent intent) {
        return Robolectric.buildActivity(NoteEditActivity.class, intent.setClass(app, NoteEditActivity.class)).setup().get();
    }

    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }

    // Dialog buttons deliver their clicks through the main looper.
    private static void click(View button) {
        button.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    // The app arms alarms of its own (weather alerts...); only the reminder's one counts here.
    private ShadowAlarmManager.ScheduledAlarm reminderAlarm() {
        // Returns the first alarm whose pending intent targets NoteReminderReceiver, or null when
        // none is armed, which is what the past-reminder and deletion checks expect.
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf(manager).getScheduledAlarms()) {
            if (NoteReminderReceiver.class.getName().equals(
                    shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    private static Reminder reminderAt(Calendar time) {
        // Only year, month, day, hour and minute are copied, so seconds are dropped: 14:05:37
        // becomes hour 14, minute 5. The month is Calendar's zero-based value, so January is 0.
        Date date = new Date();
        date.setYear(time.get(Calendar.YEAR));
        date.setMonth(time.get(Calendar.MONTH));
        date.setDay(time.get(Calendar.DAY_OF_MONTH));
        date.setHour(time.get(Calendar.HOUR_OF_DAY));
        date.setMinute(time.get(Calendar.MINUTE));
        Reminder reminder = new Reminder();
        reminder.setRepeatType(1);
        reminder.setDate(date);
        return reminder;
    }

    /** The main menu's note item: checks the listed names, then opens the one at position. */
    private NoteEditActivity fromMenu(int position, String... names) {
        MainActivity main = Robolectric.buildActivity(MainActivity.class).setup().get();
        // A PopupMenu only supplies an empty Menu instance for onCreateOptionsMenu to fill.
        Menu menu = new PopupMenu(main, main.findViewById(R.id.main_content)).getMenu();
        main.onCreateOptionsMenu(menu);
        assertTrue(main.onOptionsItemSelected(menu.findItem(R.id.menu_note)));
        ListView list = ShadowAlertDialog.getLatestAlertDialog().getListView();
        // The dialog's rows must match names exactly and in order.
        assertEquals(names.length, list.getCount());
        for (int i = 0; i < names.length; i++) {
            assertEquals(names[i], list.getItemAtPosition(i));
        }
        list.performItemClick(null, position, position);
        ComponentName editor = new ComponentName(app, NoteEditActivity.class);
        // Robolectric only records started activities, so this skips any other activity started
        // for a result until it finds the editor's intent, then builds the editor from it.
        for (ShadowActivity.IntentForResult started; (started = shadowOf(main).getNextStartedActivityForResult()) != null; ) {
            if (editor.equals(started.intent.getComponent())) {
                return open(started.intent);
            }
        }
        throw new AssertionError("the editor was not opened");
    }

    @Test
    public void menuOpensANewNoteStoredOnBackThenTheStoredNoteByItsName() {
        // Position 0 is always "New note".
        NoteEditActivity editor = fromMenu(0, "New note");
        type(editor, R.id.title_view, "Shopping");
        // Choosing the third color view is stored as color 3.
        editor.findViewById(R.id.color_three_view).performClick();
        editor.onBackPressed();

        assertTrue(editor.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(editor).getResultCode());
        List<Note> notes = new NoteRepository().queryAll();
        assertEquals(1, notes.size());
        assertEquals("Shopping", notes.get(0).getTitle());
        assertEquals(3, notes.get(0).getColor());

        // On the second visit the stored note is listed under its title at position 1, and picking
        // it loads that title into the editor.
        NoteEditActivity again = fromMenu(1, "New note", "Shopping");
        assertEquals("Shopping", again.getTitleText());
        // The title is cleared and content typed in. The count stays 1, so saving an opened note
        // updates it rather than adding another, and the color chosen earlier is kept.
        type(again, R.id.title_view, "");
        type(again, R.id.content_view, "Milk, eggs, bread and cheese for Sunday");
        again.onBackPressed();

        // The final menu check expects the untitled note listed by its first 30 characters
        // followed by an ellipsis.
        notes = new NoteRepository().queryAll();
        assertEquals(1, notes.size());
        assertEquals("Milk, eggs, bread and cheese for Sunday", notes.get(0).getContent());
        assertEquals(3, notes.get(0).getColor());
        // Without a title it is listed by the start of its content.
        fromMenu(1, "New note", "Milk, eggs, bread and cheese f…");
    }

    @Test
    public void emptyNoteIsNotStoredOnBack() {
        // An intent without extras opens a blank editor. Pressing back with nothing typed still
        // finishes the screen but stores nothing.
        NoteEditActivity editor = open(new Intent());
        editor.onBackPressed();
        assertTrue(editor.isFinishing());
        assertTrue(new NoteRepository().queryAll().isEmpty());

        // Content passed in through NOTE_EDIT_CONTENT is enough for the note to be stored, even
        // though the title passed in is empty.
        NoteEditActivity pasted = open(new Intent().putExtra("NOTE_EDIT_TITLE", "").putExtra("NOTE_EDIT_CONTENT", "pasted"));
        pasted.onBackPressed();
        assertEquals("pasted", new NoteRepository().queryAll().get(0).getContent());
    }

    @Test
    public void reminderArmsAndItsTimeBringsTheNotificationThatReopensTheNote() {
        NoteEditActivity editor = open(new Intent());
        type(editor, R.id.title_view, "Call mum");
        // Tomorrow's date keeps 09:30 in the future whatever the time the test runs.
        Calendar tomorrow = Calendar.getInstance();
        tomorrow.add(Calendar.DAY_OF_MONTH, 1);
        // The reminder view opens the date picker. Its positive button then opens the time picker,
        // which is why click idles the looper before the next dialog is read.
        editor.findViewById(R.id.reminder_view).performClick();
        DatePickerDialog datePicker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        datePicker.updateDate(tomorrow.get(Calendar.YEAR), tomorrow.get(Calendar.MONTH), tomorrow.get(Calendar.DAY_OF_MONTH));
        click(datePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        TimePickerDialog timePicker = (TimePickerDialog) ShadowDialog.getLatestDialog();
        timePicker.updateTime(9, 30);
        click(timePicker.getButton(DialogInterface.BUTTON_POSITIVE));
        editor.onBackPressed();

        // Expected trigger: tomorrow at 09:30:00.000. Only hour and minute come from the picker,
        // so seconds and milliseconds must be zero to match the alarm exactly.
        tomorrow.set(Calendar.HOUR_OF_DAY, 9);
        tomorrow.set(Calendar.MINUTE, 30);
        tomorrow.set(Calendar.SECOND, 0);
        tomorrow.set(Calendar.MILLISECOND, 0);
        ShadowAlarmManager.ScheduledAlarm alarm = reminderAlarm();
        assertNotNull(alarm);
        assertEquals(tomorrow.getTimeInMillis(), alarm.getTriggerAtMs());

        // The alarm's saved intent is handed straight to the receiver, standing in for the
        // AlarmManager firing. The receiver posts a notification titled with the note's title.
        new NoteReminderReceiver().onReceive(app, shadowOf(alarm.operation).getSavedIntent());
        NotificationManager manager = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
        Notification notification = shadowOf(manager).getAllNotifications().get(0);
        assertEquals("Call mum", shadowOf(notification).getContentTitle().toString());

        // The notification's content intent goes back to the same receiver, which starts the
        // editor with FLAG_ACTIVITY_NEW_TASK and the note as the NOTE extra. The reminder's id is
        // the note's id as a string.
        new NoteReminderReceiver().onReceive(app, shadowOf(notification.contentIntent).getSavedIntent());
        Intent started = shadowOf(app).getNextStartedActivity();
        assertEquals(NoteEditActivity.class.getName(), started.getComponent().getClassName());
        assertTrue((started.getFlags() & Intent.FLAG_ACTIVITY_NEW_TASK) != 0);
        Note reopened = started.getParcelableExtra("NOTE");
        assertEquals("Call mum", reopened.getTitle());
        assertEquals(String.valueOf(reopened.getId()), reopened.getReminder().getId());
    }

    @Test
    public void onlyAFutureReminderIsArmedAndDeletingItCancelsIt() {
        Calendar time = Calendar.getInstance();
        // One hour in the past, so rescheduleAll must skip it.
        time.add(Calendar.HOUR_OF_DAY, -1);
        Note note = new Note();
        note.setTitle("call");
        note.setReminder(reminderAt(time));
        new NoteRepository().save(note);
        new NoteScheduler().rescheduleAll();
        assertNull(reminderAlarm());

        // Adding two hours moves the reminder one hour into the future. Saving the same note again
        // replaces its reminder, and rescheduling then arms it.
        time.add(Calendar.HOUR_OF_DAY, 2);
        note.setReminder(reminderAt(time));
        new NoteRepository().save(note);
        new NoteScheduler().rescheduleAll();
        assertNotNull(reminderAlarm());

        // Deleting the reminder in the editor cancels it when the note is saved.
        NoteEditActivity editor = open(new Intent().putExtra("NOTE", note));
        editor.findViewById(R.id.reminder_view).performClick();
        // The date picker's neutral button deletes the reminder. Saving on back both cancels the
        // alarm and stores the note without a reminder.
        click(((DatePickerDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_NEUTRAL));
        editor.onBackPressed();
        assertNull(reminderAlarm());
        assertNull(new NoteRepository().query(note.getId()).getReminder());
    }
}
