/*
 * Deletes the NotePassword preference key and always returns true; the notes themselves are left
 * untouched.
 */
package com.norsadex.remind.settings.task;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.base.task.BaseAsyncTask;

/**
 * Removes the stored note password from the preferences.
 */
public class PasswordCleaner extends BaseAsyncTask<Void, Boolean> {

    @Override
    protected Boolean runInBackground(Void... params) {
        AlarmClockApplication.getPreferences().getNotePassword().remove();
        return true;
    }
}
