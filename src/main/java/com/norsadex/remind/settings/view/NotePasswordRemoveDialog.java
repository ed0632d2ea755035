/*
 * Asks for the note password and, on a match, removes it: the stored value is reset to an empty
 * string and two tasks, ClearNotesTask and PasswordCleaner, are started. A wrong entry leaves the
 * dialog open and turns the divider under the field to an error color, while cancel just closes
 * the dialog.
 */
package com.norsadex.remind.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.EditText;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.note.task.ClearNotesTask;
import com.norsadex.remind.settings.task.PasswordCleaner;

public class NotePasswordRemoveDialog extends Dialog {
    private EditText passwordView;
    private View passwordDividerView;

    public NotePasswordRemoveDialog(Context context) {
        super(context, R.style.CommonDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_note_password_remove);
        this.passwordView = (EditText) findViewById(R.id.password_view);
        this.passwordDividerView = findViewById(R.id.password_divider_view);
        findViewById(R.id.cancel_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (NotePasswordRemoveDialog.this.isShowing()) {
                    NotePasswordRemoveDialog.this.dismiss();
                }
            }
        });
        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A stored password that is null or empty never matches, so with no password set
                // the ok button only shows the error color. Input is compared exactly, with case
                // counting.
                String password = AlarmClockApplication.getPreferences().getNotePassword().get();
                String inputPassword = String.valueOf(NotePasswordRemoveDialog.this.passwordView.getText());
                if (!TextUtils.isEmpty(password) && password.equals(inputPassword)) {
                    // The preference is cleared before either task is started, so it already reads
                    // empty when they are launched.
                    AlarmClockApplication.getPreferences().getNotePassword().put("");
                    new ClearNotesTask().execute();
                    new PasswordCleaner().execute();
                    if (NotePasswordRemoveDialog.this.isShowing()) {
                        NotePasswordRemoveDialog.this.dismiss();
                    }
                } else {
                    NotePasswordRemoveDialog.this.passwordDividerView.setBackgroundResource(R.color.note_password_divider_error_color);
                }
            }
        });
    }
}
