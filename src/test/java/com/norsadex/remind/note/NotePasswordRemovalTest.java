/*
 * Tests removing the note password through the settings dialogs. A stored password "1234" and one
 * note are set up, and the more dialog's remove view closes it and opens the remove dialog. A
 * wrong password keeps the remove dialog open, turns its divider to the error color and changes
 * nothing. The right one closes the dialog, and the notes and the password are then cleared, which
 * the test polls for before its final checks.
 */
package com.norsadex.remind.note;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.drawable.ColorDrawable;
import android.os.Looper;
import android.os.SystemClock;
import android.widget.EditText;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.data.NoteRepository;
import com.norsadex.remind.settings.view.NotePasswordMoreDialog;
import com.norsadex.remind.settings.view.NotePasswordRemoveDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class NotePasswordRemovalTest {

    @Test
    public void matchingPasswordIsClearedWithTheNotesAndAMismatchShowsTheError() throws Exception {
        // The application's shared preferences, the same store the final checks read.
        AlarmClockApplication.getPreferences().getNotePassword().put("1234");
        Note note = new Note();
        note.setTitle("secret");
        new NoteRepository().save(note);

        // A plain Activity is enough to host the dialogs.
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        NotePasswordMoreDialog more = new NotePasswordMoreDialog(host);
        more.show();
        more.findViewById(R.id.remove_view).performClick();
        Dialog remove = ShadowDialog.getLatestDialog();
        assertTrue(remove instanceof NotePasswordRemoveDialog);
        assertFalse(more.isShowing());

        EditText password = (EditText) remove.findViewById(R.id.password_view);
        password.setText("0000");
        remove.findViewById(R.id.ok_view).performClick();
        assertTrue(remove.isShowing());
        // The error is shown only through the divider background's ColorDrawable color.
        assertEquals(host.getResources().getColor(R.color.note_password_divider_error_color),
                ((ColorDrawable) remove.findViewById(R.id.password_divider_view).getBackground()).getColor());
        assertEquals("1234", AlarmClockApplication.getPreferences().getNotePassword().get());
        assertEquals(1, new NoteRepository().queryAll().size());

        password.setText("1234");
        remove.findViewById(R.id.ok_view).performClick();
        assertFalse(remove.isShowing());
        // Polls the real clock for up to 5 seconds until both the notes and the password are gone.
        // The asserts after the loop report the failure if time runs out.
        long end = SystemClock.uptimeMillis() + 5000;
        while ((!new NoteRepository().queryAll().isEmpty()
                || AlarmClockApplication.getPreferences().getNotePassword().exists())
                && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        // Runs anything queued on the main looper before the final checks.
        shadowOf(Looper.getMainLooper()).idle();
        assertTrue(new NoteRepository().queryAll().isEmpty());
        assertFalse(AlarmClockApplication.getPreferences().getNotePassword().exists());
    }
}
