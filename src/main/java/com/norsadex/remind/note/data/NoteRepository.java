package com.norsadex.remind.note.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.database.AppDatabase;
import com.norsadex.remind.note.bean.Note;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Notes in the note table, one Gson JSON row per note under the note's id.
 */
public class NoteRepository {

    private SQLiteDatabase getDatabase() {
        return AppDatabase.get(AlarmClockApplication.getAppContext()).getWritableDatabase();
    }

    /**
     * Inserts a new note (id 0), which then takes the row id, or updates a stored one. The
     * reminder shares the note's id, so its alarm and notification find the note again.
     */
    public void save(Note note) {
        if (note.getId() <= 0) {
            ContentValues values = new ContentValues();
            values.put(AppDatabase.COLUMN_JSON, note.toJson());
            note.setId(getDatabase().insert(AppDatabase.TABLE_NOTE, null, values));
        }
        if (note.getReminder() != null) {
            note.getReminder().setId(String.valueOf(note.getId()));
        }
        ContentValues values = new ContentValues();
        values.put(AppDatabase.COLUMN_JSON, note.toJson());
        getDatabase().update(AppDatabase.TABLE_NOTE, values, AppDatabase.COLUMN_ID + " = ?",
                new String[]{String.valueOf(note.getId())});
    }

    public Note query(long id) {
        List<Note> notes = query(AppDatabase.COLUMN_ID + " = ?", new String[]{String.valueOf(id)});
        return notes.isEmpty() ? null : notes.get(0);
    }

    public List<Note> queryAll() {
        return query(null, null);
    }

    public void deleteAll() {
        getDatabase().delete(AppDatabase.TABLE_NOTE, null, null);
    }

    private List<Note> query(String selection, String[] args) {
        List<Note> notes = new ArrayList<Note>();
        Gson gson = new Gson();
        try (Cursor cursor = getDatabase().query(AppDatabase.TABLE_NOTE, new String[]{AppDatabase.COLUMN_JSON},
                selection, args, null, null, null)) {
            while (cursor.moveToNext()) {
                notes.add(gson.fromJson(cursor.getString(0), Note.class));
            }
        }
        return notes;
    }
}
