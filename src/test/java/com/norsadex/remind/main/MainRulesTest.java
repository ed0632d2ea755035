package com.norsadex.remind.main;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.FrameLayout;

import com.norsadex.remind.R;
import com.norsadex.remind.ad.admob.PreparingAdActivity;
import com.norsadex.remind.horoscope.HoroscopeView;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.horoscope.presenter.HoroscopePresenter;
import com.norsadex.remind.language.adapter.LanguageAdapter;
import com.norsadex.remind.language.bean.Language;
import com.norsadex.remind.language.presenter.LanguagePresenter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules under the pickers and the interstitial: which language is ticked and applied, which
 * sign is marked and how the eye flips, and when the interstitial may show.
 */
@RunWith(RobolectricTestRunner.class)
public class MainRulesTest extends MainTestBase {

    private boolean ticked(int position) {
        LanguageAdapter adapter = new LanguageAdapter(app);
        adapter.setLanguages(Arrays.asList(new Language("English", "en"), new Language("Deutsch", "de")));
        return adapter.getView(position, null, new FrameLayout(app)).findViewById(R.id.selected_view).getVisibility() == View.VISIBLE;
    }

    @Test
    public void storedLanguageIsTickedAndAppliedAtStart() {
        // Nothing stored: English is ticked and the system language stays.
        assertTrue(ticked(0));
        assertFalse(ticked(1));
        LanguagePresenter.applyLanguage(app);
        assertEquals("Language", app.getString(R.string.main_menu_language));

        prefs.getCurrentLanguage().put("de");
        assertFalse(ticked(0));
        assertTrue(ticked(1));
        LanguagePresenter.applyLanguage(app);
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("Sprache", app.getString(R.string.main_menu_language));
    }

    static class Screen implements HoroscopeView {
        final Activity activity = Robolectric.buildActivity(Activity.class).get();
        List<Horoscope> shown;
        Boolean enabled;
        boolean closed;

        public void showHoroscopeEnabled() {
            enabled = true;
        }

        public void showHoroscopeDisabled() {
            enabled = false;
        }

        public void showHoroscopes(List<Horoscope> horoscopes) {
            shown = horoscopes;
        }

        public void close() {
            closed = true;
        }

        public Activity getActivity() {
            return activity;
        }

        int marked() {
            int found = -1;
            for (int i = 0; i < shown.size(); i++) {
                if (shown.get(i).isSelected()) {
                    assertEquals(-1, found);
                    found = i;
                }
            }
            return found;
        }
    }

    @Test
    public void savedSignIsFoundByItsRangeAndMarkedOnlyWhileTheEyeIsOpen() {
        // Saved under another language's name, an old icon id and its selected flag: still Leo.
        Horoscope saved = new Horoscope();
        saved.setSunsign("Löwe");
        saved.setRange("7.23-8.22");
        saved.setSelected(true);
        prefs.getSelectedHoroscope().put(saved.toJson());
        prefs.getHoroscopeEnable().put(true);

        Screen screen = new Screen();
        HoroscopePresenter presenter = new HoroscopePresenter(screen);
        presenter.loadHoroscopes();
        assertTrue(screen.enabled);
        assertEquals(12, screen.shown.size());
        assertEquals(4, screen.marked());

        // The eye closes: the mark goes, the choice stays; it opens again: the mark is back.
        presenter.onViewClick(R.id.eye_view);
        assertFalse(screen.enabled);
        assertFalse(prefs.getHoroscopeEnable().get());
        assertEquals(-1, screen.marked());
        assertEquals(saved.toJson(), prefs.getSelectedHoroscope().get());
        presenter.onViewClick(R.id.eye_view);
        assertTrue(screen.enabled);
        assertEquals(4, screen.marked());
        assertEquals(Activity.RESULT_OK, shadowOf(screen.activity).getResultCode());
        assertFalse(screen.closed);

        presenter.onHoroscopeSelected(null);
        assertFalse(screen.closed);
        presenter.onViewClick(R.id.back_view);
        assertTrue(screen.closed);
    }

    private Intent nextStart(ActivityController<Activity> controller) {
        return shadowOf(controller.get()).getNextStartedActivity();
    }

    @Test
    public void interstitialShowsOnlyOnReturnFromOutsideAndOneAtATime() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        idle(2100);
        // Moving between the app's own screens: the app stays in front, no ad.
        controller.pause().stop().restart().start().resume();
        idle(2100);
        assertNull(nextStart(controller));

        setForeground(app, false);
        controller.pause().stop();
        setForeground(app, true);
        controller.restart().start().resume();
        idle(2100);
        Intent preparing = nextStart(controller);
        assertEquals(PreparingAdActivity.class.getName(), preparing.getComponent().getClassName());

        // Leaving and coming back while the holding screen waits starts no second one.
        setForeground(app, false);
        controller.pause().stop();
        setForeground(app, true);
        controller.restart().start().resume();
        idle(2100);
        assertNull(nextStart(controller));

        Robolectric.buildActivity(PreparingAdActivity.class, preparing).setup();
        idle(1600);
    }
}
