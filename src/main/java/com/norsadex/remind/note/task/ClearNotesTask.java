/*
 * Calls NoteRepository.deleteAll and always returns true, whatever that call did; armed reminder
 * alarms are left as they are.
 */
package com.norsadex.remind.note.task;

import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.note.data.NoteRepository;

/**
 * Deletes every stored note (run once the note password is removed); a reminder still armed for
 * one finds no note and shows nothing.
 */
public class ClearNotesTask extends BaseAsyncTask<Void, Boolean> {

    @Override
    protected Boolean runInBackground(Void... params) {
        new NoteRepository().deleteAll();
        return true;
    }
}
