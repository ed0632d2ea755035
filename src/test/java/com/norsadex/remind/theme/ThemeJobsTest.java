/*
 * Robolectric test of the theme job. ThemeLoader fills the theme table in the background, and the
 * note editor's theme view then starts ThemeActivity for a result. The picker lists three themes
 * with none selected, and picking the third returns it as the THEME extra. The editor applies that
 * theme by showing its background view and hiding its color view. Reopening the picker from the
 * editor marks the chosen theme selected, and leaving through back returns RESULT_CANCELED.
 */
package com.norsadex.remind.theme;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.database.DatabaseUtils;
import android.os.Looper;
import android.os.SystemClock;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.database.AppDatabase;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.theme.bean.Theme;
import com.norsadex.remind.theme.loader.ThemeLoader;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class ThemeJobsTest {

    private static AppDatabase database() {
        // The app's database, reached through the application context so it is the same one the
        // loader and the picker use.
        return AppDatabase.get(AlarmClockApplication.getAppContext());
    }

    private static ThemeActivity openPicker(Intent request) {
        // Built from the editor's own request intent, so the picker sees whatever the editor
        // passed, including the current theme.
        return Robolectric.buildActivity(ThemeActivity.class, request).setup().get();
    }

    private static List<Theme> listed(ThemeActivity picker) {
        // Items are read from the adapter rather than from child views, so themes not yet laid out
        // are counted too.
        GridView grid = (GridView) picker.findViewById(R.id.theme_grid_view);
        List<Theme> themes = new ArrayList<Theme>();
        for (int i = 0; i < grid.getAdapter().getCount(); i++) {
            themes.add((Theme) grid.getAdapter().getItem(i));
        }
        return themes;
    }

    @Test
    public void pickerListsTheConfigThemesAndTheEditorAppliesTheChosenOne() throws Exception {
        ThemeLoader.loadThemes();
        long end = SystemClock.uptimeMillis() + 5000;
        // queryNumEntries counts the theme rows. The loop waits until there are at least three or
        // 5 seconds have passed.
        while (DatabaseUtils.queryNumEntries(database().getReadableDatabase(), AppDatabase.TABLE_THEME) < 3
                && SystemClock.uptimeMillis() < end) {
            Thread.sleep(20);
        }
        shadowOf(Looper.getMainLooper()).idle();

        NoteEditActivity editor = Robolectric.buildActivity(NoteEditActivity.class).setup().get();
        editor.findViewById(R.id.theme_view).performClick();
        ShadowActivity.IntentForResult request = shadowOf(editor).getNextStartedActivityForResult();
        ThemeActivity picker = openPicker(request.intent);
        List<Theme> themes = listed(picker);
        assertEquals(3, themes.size());
        for (Theme theme : themes) {
            assertFalse(theme.isSelected());
        }

        GridView grid = (GridView) picker.findViewById(R.id.theme_grid_view);
        // The first thumbnail loads asynchronously, so this polls up to 300 times, 10 ms apart,
        // idling the main looper so the finished image can be set.
        ImageView thumbnail = (ImageView) grid.getChildAt(0).findViewById(R.id.theme_view);
        for (int i = 0; i < 300 && thumbnail.getDrawable() == null; i++) {
            Thread.sleep(10);
            shadowOf(Looper.getMainLooper()).idle();
        }
        assertNotNull(thumbnail.getDrawable());
        // Position 2 is the third theme, whose more field is "Night".
        grid.performItemClick(null, 2, 2);
        assertTrue(picker.isFinishing());
        Intent result = shadowOf(picker).getResultIntent();
        Theme chosen = result.getParcelableExtra("THEME");
        assertEquals("Night", chosen.getMore());

        // Robolectric does not return activity results by itself, so the picker's result is fed
        // back to the editor.
        shadowOf(editor).receiveResult(request.intent, Activity.RESULT_OK, result);
        assertEquals(View.VISIBLE, editor.findViewById(R.id.bg_view).getVisibility());
        assertEquals(View.GONE, editor.findViewById(R.id.color_view).getVisibility());

        editor.findViewById(R.id.theme_view).performClick();
        ThemeActivity repicker = openPicker(shadowOf(editor).getNextStartedActivityForResult().intent);
        List<Theme> again = listed(repicker);
        // Only the theme chosen before, at position 2, is marked in the second picker.
        assertFalse(again.get(0).isSelected());
        assertTrue(again.get(2).isSelected());

        repicker.findViewById(R.id.back_view).performClick();
        assertTrue(repicker.isFinishing());
        // Leaving without a pick gives RESULT_CANCELED.
        assertEquals(Activity.RESULT_CANCELED, shadowOf(repicker).getResultCode());
    }
}
