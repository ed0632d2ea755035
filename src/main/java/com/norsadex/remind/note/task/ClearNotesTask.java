package com.norsadex.remind.note.task;

import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.core.scheduler.ReminderScheduler;
import com.norsadex.remind.note.bean.Note;
import com.norsadex.remind.note.data.NoteRepository;

/**
 * Deletes every stored note and cancels their reminders (run once the note password is removed).
 */
public class ClearNotesTask extends BaseAsyncTask<Void, Boolean> {

    @Override
    protected Boolean doInBackground2(Void... params) {
        NoteRepository repository = new NoteRepository();
        for (Note note : repository.queryAll()) {
            if (note.getReminder() != null) {
                new ReminderScheduler().cancelReminder(note.getReminder());
            }
        }
        repository.deleteAll();
        return true;
    }
}
