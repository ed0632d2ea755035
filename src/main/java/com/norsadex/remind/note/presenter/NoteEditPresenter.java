/*
 * Keeps one Note in memory while the editor is open: handleIntent loads it or builds a new one,
 * onViewClick and onActivityResult change its colour, theme and reminder, and saveNote writes it
 * to the NoteRepository and arms or cancels its alarm. handleIntent has to run first, since every
 * other method reads the note it sets. A colour and a theme exclude each other: picking a colour
 * clears the theme, and a stored theme is shown instead of the colour. Reminder choices change
 * only the note in memory; the alarm follows them only when the note is saved, on back or when
 * system dialogs close.
 */
package com.norsadex.remind.note.presenter;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.text.TextUtils;
import android.text.format.DateFormat;
import android.widget.DatePicker;
import android.widget.TimePicker;

import com.norsadex.remind.R;
import com.norsadex.remind.analytics.NoteEvents;
import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.scheduler.ReminderScheduler;
import com.norsadex.remind.note.NoteEditView;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.bean.Reminder;
import com.norsadex.remind.note.data.NoteRepository;
import com.norsadex.remind.theme.ThemeActivity;
import com.norsadex.remind.theme.bean.Theme;

import java.util.Calendar;

/**
 * Drives the note editor: loads the note from the intent, handles the colour, theme and reminder
 * choices and saves the note on back.
 */
public class NoteEditPresenter {

    private static final int REQUEST_CODE_THEME = 1;

    private NoteEditView view;
    /**
     * The note being edited, changed in place by every choice and written to the repository only
     * by saveNote.
     */
    private Note note;
    /**
     * Set when the opening intent carried a REQUEST_CODE extra; onBackPressed then reports
     * RESULT_OK.
     */
    private boolean forResult;
    /**
     * The last dialog shown, kept so onDestroy can dismiss it if it is still on screen.
     */
    private Dialog dialog;

    public NoteEditPresenter(NoteEditView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        // Only the presence of the extra counts, not its value.
        forResult = intent.hasExtra("REQUEST_CODE");
        note = intent.getParcelableExtra("NOTE");
        if (note == null) {
            // A new note starts on the first colour, prefilled from the text extras if any.
            note = new Note();
            note.setColor(1);
            note.setTitle(intent.getStringExtra("NOTE_EDIT_TITLE"));
            note.setContent(intent.getStringExtra("NOTE_EDIT_CONTENT"));
        }
        view.setTitle(note.getTitle());
        view.setContent(note.getContent());
        // A theme wins over the colour: with one set, no swatch is selected here.
        if (note.getTheme() != null) {
            view.applyTheme(note.getTheme());
        } else {
            selectColor(note.getColor());
        }
        view.setReminderIcon(note.getReminder() != null ? R.drawable.note_edit_reminder_on : R.drawable.note_edit_reminder_off);
    }

    public void onViewClick(int viewId) {
        switch (viewId) {
            case R.id.back_view:
                view.goBack();
                break;
            case R.id.reminder_view:
                NoteEvents.logReminderClick();
                showDatePicker();
                break;
            case R.id.theme_view:
                NoteEvents.logThemeClick();
                // The picker gets the current theme and returns its choice through
                // onActivityResult under REQUEST_CODE_THEME.
                ThemeActivity.start(view.getActivity(), note.getTheme(), REQUEST_CODE_THEME);
                break;
            case R.id.title_view:
                view.showTitleKeyboard();
                break;
            case R.id.content_view:
                view.showContentKeyboard();
                break;
            case R.id.color_one_view:
                onColorClick(1);
                break;
            case R.id.color_two_view:
                onColorClick(2);
                break;
            case R.id.color_three_view:
                onColorClick(3);
                break;
            case R.id.color_four_view:
                onColorClick(4);
                break;
            case R.id.color_five_view:
                onColorClick(5);
                break;
            case R.id.color_six_view:
                onColorClick(6);
                break;
            default:
                break;
        }
    }

    private void onColorClick(int color) {
        // Clearing the theme makes the colour the one handleIntent shows the next time the note
        // opens.
        note.setColor(color);
        note.setTheme(null);
        selectColor(color);
        NoteEvents.logColorClick();
    }

    /**
     * Colours 2 to 6 select their own swatch; 1 and any other value, such as 0 or 7, fall back to
     * the first.
     */
    private void selectColor(int color) {
        switch (color) {
            case 2:
                view.selectColorTwo();
                break;
            case 3:
                view.selectColorThree();
                break;
            case 4:
                view.selectColorFour();
                break;
            case 5:
                view.selectColorFive();
                break;
            case 6:
                view.selectColorSix();
                break;
            default:
                view.selectColorOne();
                break;
        }
    }

    /**
     * The platform's date picker, then its time picker, set a one-time reminder; with a reminder
     * already set, the date picker also offers to delete it.
     */
    private void showDatePicker() {
        // The same calendar carries the picked date into showTimePicker; set(year, month, day)
        // leaves its hour and minute at now, so the time picker opens on the current time.
        final Calendar calendar = Calendar.getInstance();
        DatePickerDialog datePicker = new DatePickerDialog(view.getActivity(), new DatePickerDialog.OnDateSetListener() {
            @Override
            public void onDateSet(DatePicker picker, int year, int month, int day) {
                // The picker's month is zero-based, as Calendar.MONTH is.
                calendar.set(year, month, day);
                showTimePicker(calendar);
            }
        }, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
        // The delete button is offered only when the note already has a reminder.
        if (note.getReminder() != null) {
            datePicker.setButton(DialogInterface.BUTTON_NEUTRAL, view.getActivity().getString(R.string.note_edit_reminder_delete),
                    new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialogInterface, int which) {
                            // Only the note in memory loses its reminder; the alarm is cancelled
                            // when saveNote runs.
                            note.setReminder(null);
                            view.setReminderIcon(R.drawable.note_edit_reminder_off);
                            NoteEvents.logReminderDeleteClick();
                        }
                    });
        }
        showDialog(datePicker);
    }

    private void showTimePicker(final Calendar calendar) {
        TimePickerDialog timePicker = new TimePickerDialog(view.getActivity(), new TimePickerDialog.OnTimeSetListener() {
            @Override
            public void onTimeSet(TimePicker picker, int hour, int minute) {
                Date date = new Date();
                date.setYear(calendar.get(Calendar.YEAR));
                // The month stays zero-based, as Calendar holds it: March is stored as 2.
                date.setMonth(calendar.get(Calendar.MONTH));
                date.setDay(calendar.get(Calendar.DAY_OF_MONTH));
                date.setHour(hour);
                date.setMinute(minute);
                Reminder reminder = new Reminder();
                // 1: one time, on this date.
                reminder.setRepeatType(1);
                reminder.setDate(date);
                // Replaces any earlier reminder; the alarm is armed only when saveNote runs.
                note.setReminder(reminder);
                view.setReminderIcon(R.drawable.note_edit_reminder_on);
                NoteEvents.logReminderOkClick();
            }
        }, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), DateFormat.is24HourFormat(view.getActivity()));
        showDialog(timePicker);
    }

    private void showDialog(Dialog dialog) {
        // Only the latest dialog is kept, so once the time picker opens, onDestroy can no longer
        // reach the date picker.
        this.dialog = dialog;
        dialog.show();
    }

    /**
     * Home or recent apps saves the note, so it is kept if the app is then closed.
     */
    public void onCloseSystemDialogs(Intent intent) {
        saveNote();
    }

    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // A cancelled picker, another request code or no data leave the note's theme unchanged.
        if (requestCode == REQUEST_CODE_THEME && resultCode == Activity.RESULT_OK && data != null) {
            Theme theme = data.getParcelableExtra("THEME");
            if (theme != null) {
                note.setTheme(theme);
                view.applyTheme(theme);
            }
        }
    }

    /**
     * Ends with closeActivity(): goBack() would come back here.
     */
    public void onBackPressed() {
        // The keyboards are hidden before the activity closes.
        view.hideTitleKeyboard();
        view.hideContentKeyboard();
        // The note is saved before the result is set, and RESULT_OK is set even when an empty note
        // was not stored.
        saveNote();
        if (forResult) {
            view.getActivity().setResult(Activity.RESULT_OK);
        }
        view.closeActivity();
    }

    /**
     * A note with neither title nor content is not stored. A stored note arms its reminder, or
     * cancels the one it may have had.
     */
    private void saveNote() {
        // The text is read from the fields, not from the note, so unsaved typing is what gets
        // stored.
        String title = view.getTitleText();
        String content = view.getContentText();
        if (TextUtils.isEmpty(title) && TextUtils.isEmpty(content)) {
            // An existing note emptied in the editor keeps its stored text and is not deleted; its
            // alarm is neither armed nor cancelled.
            return;
        }
        // Taken before save, so it tells whether the note had been stored before; an id of 0 or
        // less marks a new one.
        boolean created = note.getId() <= 0;
        // One timestamp for both fields, so a new note's create and modify times are equal.
        long now = System.currentTimeMillis();
        note.setTitle(title);
        note.setContent(content);
        if (created) {
            note.setCreateTime(now);
        }
        note.setModifyTime(now);
        new NoteRepository().save(note);
        if (note.getReminder() != null) {
            new ReminderScheduler().scheduleReminder(note.getReminder());
        } else {
            // A Reminder carrying only the note's id serves as the key for cancelling whatever
            // alarm the note had.
            Reminder reminder = new Reminder();
            reminder.setId(String.valueOf(note.getId()));
            new ReminderScheduler().cancelReminder(reminder);
        }
        if (created) {
            NoteEvents.logCreated();
        } else {
            NoteEvents.logEdited();
        }
    }

    public void onDestroy() {
        // Dismissing a dialog still on screen keeps it from outliving its activity's window.
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
    }
}
