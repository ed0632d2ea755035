/*
 * A bare EditText subclass with only the constructor that layout inflation uses, so it can be
 * named in layouts.
 */
package com.norsadex.remind.note.view;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.EditText;

/**
 * Title and content field of the note editor.
 */
public class NoteEditText extends EditText {

    public NoteEditText(Context context, AttributeSet attrs) {
        super(context, attrs);
    }
}
