/*
 * Stores, changes, removes and lists alarms as JSON rows in the alarm table, opening the writable
 * database on each call. Each write is one statement whose outcome becomes a boolean, and
 * exceptions are reported through CrashReporter instead of thrown. insert writes twice, because
 * the id the alarm carries only exists after the first write.
 */
package com.norsadex.remind.alarm.data;

import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.util.AlarmSerializer;
import com.norsadex.remind.database.AppDatabase;

import java.util.ArrayList;
import java.util.List;

/**
 * Alarms in the app database: one row per alarm, the row id is the alarm id and the json column
 * holds the bean. Failures are logged and reported as false or an empty list.
 */
public class AlarmRepository {

    private SQLiteDatabase getDatabase() {
        return AppDatabase.get(AlarmClockApplication.getAppContext()).getWritableDatabase();
    }

    /**
     * Gives the alarm the new row id, which is stored in its json as well. The end date is
     * computed again, since an alarm without an id has no start time.
     */
    public boolean insert(Alarm alarm) {
        try {
            ContentValues values = new ContentValues();
            values.put(AppDatabase.COLUMN_JSON, alarm.toJson());
            // SQLiteDatabase.insert returns -1 when the row cannot be added, so any negative id is
            // a failure.
            long rowId = getDatabase().insert(AppDatabase.TABLE_ALARM, null, values);
            if (rowId < 0) {
                return false;
            }
            // The json written above was made before the id existed. Setting the id and the end
            // date, then calling update, puts both into the stored row; row 7, for example, gets
            // the id "7" in its own json.
            alarm.setId(String.valueOf(rowId));
            alarm.computeEndDate();
            return update(alarm);
        } catch (Exception e) {
            CrashReporter.logException(e);
            return false;
        }
    }

    public boolean update(Alarm alarm) {
        try {
            ContentValues values = new ContentValues();
            values.put(AppDatabase.COLUMN_JSON, alarm.toJson());
            // True only when at least one row with this id was changed.
            return getDatabase().update(AppDatabase.TABLE_ALARM, values, AppDatabase.COLUMN_ID + " = ?",
                    new String[]{String.valueOf(alarm.getId())}) > 0;
        } catch (Exception e) {
            CrashReporter.logException(e);
            return false;
        }
    }

    public boolean delete(Alarm alarm) {
        try {
            // Same rule as update: true only when a row with this id was removed.
            return getDatabase().delete(AppDatabase.TABLE_ALARM, AppDatabase.COLUMN_ID + " = ?",
                    new String[]{String.valueOf(alarm.getId())}) > 0;
        } catch (Exception e) {
            CrashReporter.logException(e);
            return false;
        }
    }

    public List<Alarm> queryAll() {
        List<Alarm> alarms = new ArrayList<>();
        Cursor cursor = null;
        try {
            // Ordered by row id, so the alarms come back in the order they were added.
            cursor = getDatabase().query(AppDatabase.TABLE_ALARM,
                    new String[]{AppDatabase.COLUMN_ID, AppDatabase.COLUMN_JSON},
                    null, null, null, null, AppDatabase.COLUMN_ID);
            while (cursor.moveToNext()) {
                Alarm alarm = AlarmSerializer.deserialize(cursor.getString(1));
                // The row id wins over whatever id the json holds.
                alarm.setId(String.valueOf(cursor.getLong(0)));
                alarms.add(alarm);
            }
        } catch (Exception e) {
            // A row that fails to read ends the scan, and the alarms read before it are still
            // returned.
            CrashReporter.logException(e);
        } finally {
            if (null != cursor) {
                cursor.close();
            }
        }
        return alarms;
    }

    /**
     * Same list as queryAll.
     */
    public List<Alarm> getAlarms() {
        return queryAll();
    }
}
