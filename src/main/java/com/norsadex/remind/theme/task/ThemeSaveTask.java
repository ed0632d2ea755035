/*
 * Takes the theme list as the first parameter, turns each theme into a ThemeEntity and inserts its
 * id, type and JSON as one row; it always returns true.
 */
package com.norsadex.remind.theme.task;

import android.content.ContentValues;
import android.database.sqlite.SQLiteDatabase;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.database.AppDatabase;
import com.norsadex.remind.database.entity.ThemeEntity;
import com.norsadex.remind.base.task.BaseAsyncTask;
import com.norsadex.remind.theme.bean.Theme;

import java.util.List;

/**
 * Stores the parsed themes in the theme table.
 */
public class ThemeSaveTask extends BaseAsyncTask<List<Theme>, Boolean> {

    @Override
    protected Boolean runInBackground(List<Theme>... params) {
        SQLiteDatabase db = AppDatabase.get(AlarmClockApplication.getAppContext()).getWritableDatabase();
        // Only params[0] is read; further lists passed to the task are ignored.
        for (Theme theme : params[0]) {
            ThemeEntity entity = theme.toEntity();
            ContentValues values = new ContentValues();
            values.put(AppDatabase.COLUMN_ID, entity.getId());
            values.put(AppDatabase.COLUMN_TYPE, entity.getType());
            values.put(AppDatabase.COLUMN_JSON, entity.getJson());
            // ThemePresenter later parses each theme back from the JSON column written here.
            db.insert(AppDatabase.TABLE_THEME, null, values);
        }
        return true;
    }
}
