/*
 * A small options dialog pinned to the window's top right corner. Its only wired entry, remove,
 * opens NotePasswordRemoveDialog on the same context and then dismisses itself.
 */
package com.norsadex.remind.settings.view;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;

import com.norsadex.remind.R;

public class NotePasswordMoreDialog extends Dialog {
    public NotePasswordMoreDialog(Context context) {
        super(context, R.style.NoteMoreDialogStyle);
        initView();
    }

    private void initView() {
        setContentView(R.layout.dialog_note_password_more);
        findViewById(R.id.remove_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The next dialog is built from this dialog's context before this one is
                // dismissed. The isShowing check keeps dismiss from running on a dialog that is
                // already gone.
                new NotePasswordRemoveDialog(NotePasswordMoreDialog.this
                        .getContext()).show();
                if (NotePasswordMoreDialog.this.isShowing()) {
                    NotePasswordMoreDialog.this.dismiss();
                }
            }
        });
        Window win = getWindow();
        WindowManager.LayoutParams lp = win.getAttributes();
        lp.gravity = Gravity.TOP | Gravity.RIGHT;
        win.setAttributes(lp);
    }
}
