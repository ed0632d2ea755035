package com.norsadex.remind.database;

import android.content.Context;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

/**
 * The app's SQLite database. Alarms and notes keep their bean as Gson JSON under a numeric id;
 * themes keep ThemeEntity's columns.
 */
public class AppDatabase extends SQLiteOpenHelper {
    public static final String TABLE_ALARM = "alarm";
    public static final String TABLE_NOTE = "note";
    public static final String TABLE_THEME = "theme";
    public static final String COLUMN_ID = "id";
    public static final String COLUMN_TYPE = "type";
    public static final String COLUMN_JSON = "json";

    private static AppDatabase instance;
    private final Context context;

    private AppDatabase(Context context) {
        super(context, "remind.db", null, 1);
        this.context = context;
    }

    public static synchronized AppDatabase get(Context context) {
        Context appContext = context.getApplicationContext();
        if (instance == null || instance.context != appContext) {
            if (instance != null) {
                instance.close();
            }
            instance = new AppDatabase(appContext);
        }
        return instance;
    }

    @Override
    public void onCreate(SQLiteDatabase db) {
        db.execSQL("CREATE TABLE alarm (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE note (id INTEGER PRIMARY KEY AUTOINCREMENT, json TEXT NOT NULL)");
        db.execSQL("CREATE TABLE theme (id TEXT PRIMARY KEY, type INTEGER, json TEXT NOT NULL)");
    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
    }
}
