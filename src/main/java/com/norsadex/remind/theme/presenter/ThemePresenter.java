/*
 * Feeds the theme picker: handleIntent stores the theme the caller passed, and loadThemes, which
 * has to come after it, reads every theme row's JSON, keeps the available ones and hands them to
 * the view with the current one flagged.
 */
package com.norsadex.remind.theme.presenter;

import android.content.Intent;
import android.database.Cursor;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.database.AppDatabase;
import com.norsadex.remind.theme.ThemeView;
import com.norsadex.remind.theme.bean.Theme;
import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored themes, the caller's current theme ("THEME") marked as selected.
 */
public class ThemePresenter {

    private ThemeView view;
    private Theme currentTheme;

    public ThemePresenter(ThemeView view) {
        this.view = view;
    }

    public void handleIntent(Intent intent) {
        // Null when the caller passed no theme; then no theme is flagged as selected.
        currentTheme = intent.getParcelableExtra("THEME");
    }

    public void loadThemes() {
        view.showLoading();
        List<Theme> themes = new ArrayList<Theme>();
        Gson gson = new Gson();
        // Try-with-resources closes the cursor even when parsing fails.
        try (Cursor cursor = AppDatabase.get(AlarmClockApplication.getAppContext()).getReadableDatabase()
                .query(AppDatabase.TABLE_THEME, new String[]{AppDatabase.COLUMN_JSON}, null, null, null, null, null)) {
            while (cursor.moveToNext()) {
                Theme theme = gson.fromJson(cursor.getString(0), Theme.class);
                if (theme.available()) {
                    // Selection relies on Theme.equals, so a stored theme counts as current only
                    // if it equals the passed one.
                    theme.setSelected(theme.equals(currentTheme));
                    themes.add(theme);
                }
            }
        } catch (Exception e) {
            // A failed row stops the loop; themes read before it are still shown, and loading
            // always ends.
            CrashReporter.logException(e);
        }
        view.hideLoading();
        view.showThemes(themes);
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.back_view) {
            view.close();
        }
    }
}
