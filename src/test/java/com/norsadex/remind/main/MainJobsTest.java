/*
 * Drives the main screen and the screens it opens, one job per test: asking for location settings
 * when no provider is on, the options menu and what each item starts, storing and applying a
 * picked language, marking and storing a horoscope sign, fetching the picked sign's reading from a
 * local MockWebServer, and loading the ad views. Each test builds its own activity, runs the main
 * looper so queued work happens, then reads the outcome from shadows, preferences and views.
 */
package com.norsadex.remind.main;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.location.LocationManager;
import android.provider.Settings;
import android.view.Menu;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.PopupMenu;
import android.widget.TextView;

import com.norsadex.remind.R;
import com.norsadex.remind.ad.admob.AdmobView;
import com.norsadex.remind.ad.view.AdView;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.horoscope.HoroscopeActivity;
import com.norsadex.remind.horoscope.api.HoroscopeRepository;
import com.norsadex.remind.horoscope.bean.Horoscope;
import com.norsadex.remind.language.LanguageActivity;
import com.norsadex.remind.main.view.ProDialog;
import com.norsadex.remind.settings.view.NotePasswordMoreDialog;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;
import com.norsadex.remind.weather.base.WeatherBase;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per job of the main screen and what it starts: the location-settings answer, the menu,
 * the language and horoscope pickers, the horoscope download and the ads on their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends MainTestBase {

    @Test
    public void locationSettingsAnswerReachesTheWeatherPanel() {
        // With both providers off, the screen cannot locate the user and is expected to send them
        // to the location settings.
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        Intent settings = null;
        // Drains every started intent and keeps the location-settings one. Peeking and then taking
        // moves the queue on; if there are several matches, the last one wins.
        for (Intent started; (started = shadowOf(activity).peekNextStartedActivity()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction())) {
                settings = started;
            }
            shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(settings);
        View failure = activity.findViewById(R.id.weather_load_failure_view);
        // While the settings screen is pending, the failure view stays hidden.
        assertEquals(View.GONE, failure.getVisibility());
        // The user backs out of the settings: no stored place, so the panel offers a retry.
        shadowOf(activity).receiveResult(settings, Activity.RESULT_CANCELED, null);
        idle(10);
        assertEquals(View.VISIBLE, failure.getVisibility());
    }

    public static class UnitEvents {
        final List<WeatherBase> events = new ArrayList<>();

        @Subscribe
        public void onEvent(WeatherBase event) {
            events.add(event);
        }
    }

    @Test
    public void eachMenuItemOpensItsScreenOrDialog() {
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        // Emptying the queue first lets each check below take exactly the intent its own menu item
        // started.
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the alarm tab starts by itself
        }
        // A PopupMenu supplies a real Menu for onCreateOptionsMenu to inflate into.
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.main_content)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(7, menu.size());
        // Each row pairs a menu item id with the activity it must start; the loop compares the
        // class name of the started component.
        Object[][] screens = {{R.id.menu_weather_alert, WeatherAlertActivity.class},
                {R.id.menu_language, LanguageActivity.class}, {R.id.menu_horoscope, HoroscopeActivity.class}};
        for (Object[] screen : screens) {
            assertTrue(activity.onOptionsItemSelected(menu.findItem((Integer) screen[0])));
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_note_password)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotePasswordMoreDialog);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_pro)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);
        // OK on the pro dialog must start the store page checked on the next line.
        ShadowDialog.getLatestDialog().findViewById(R.id.ok_view).performClick();
        assertEquals("market://details?id=com.norsadex.remind.pro", shadowOf(activity).getNextStartedActivity().getDataString());

        // Temperature unit: °F (the default) becomes °C, the stored thresholds follow (a change of
        // 9 °F is one of 5 °C; unset stays unset), the panel is told.
        prefs.getWeatherAlertTemperatureAboveValue().put(86);
        prefs.getWeatherAlertTemperatureChangeValue().put(9);
        UnitEvents subscriber = new UnitEvents();
        // Unregistering in finally keeps this subscriber off the shared bus for later tests, even
        // if the menu call throws.
        EventBusUtils.register(subscriber);
        try {
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_temperature_unit)));
        } finally {
            EventBusUtils.unregister(subscriber);
        }
        // 0 is the value the unit preference holds after switching away from the default.
        assertEquals(0, (int) prefs.getTemperatureUnit().get());
        assertEquals(30, (int) prefs.getWeatherAlertTemperatureAboveValue().get());
        assertEquals(5, (int) prefs.getWeatherAlertTemperatureChangeValue().get());
        assertEquals(Integer.MIN_VALUE, (int) prefs.getWeatherAlertTemperatureBelowValue().get());
        assertEquals(1, subscriber.events.size());
    }

    /** Opens the language picker and tells which of its two rows is ticked. */
    private int tickedLanguage() {
        // Builds a fresh activity on each call, so the tick reflects what is stored now rather
        // than an earlier screen's state.
        ListView list = Robolectric.buildActivity(LanguageActivity.class).setup().get().findViewById(R.id.language_list_view);
        assertEquals(2, list.getAdapter().getCount());
        boolean first = list.getAdapter().getView(0, null, list).findViewById(R.id.selected_view).getVisibility() == View.VISIBLE;
        boolean second = list.getAdapter().getView(1, null, list).findViewById(R.id.selected_view).getVisibility() == View.VISIBLE;
        // Exactly one of the two rows may be ticked.
        assertTrue(first != second);
        return first ? 0 : 1;
    }

    @Test
    public void languagePickIsStoredAppliedAndRestartsTheMainScreen() {
        // Nothing stored: English is ticked.
        assertEquals(0, tickedLanguage());
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.language_list_view);
        // Clicking row 1, with position and id both 1, picks the second language.
        list.performItemClick(list.getAdapter().getView(1, null, list), 1, 1);

        // The pick must reach three places: the preference, the JVM default locale, and the app's
        // resources (seen through the translated menu string).
        assertEquals("de", prefs.getCurrentLanguage().get());
        assertEquals("de", Locale.getDefault().getLanguage());
        assertEquals("Sprache", app.getString(R.string.main_menu_language));
        assertEquals(1, tickedLanguage());
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        // FLAG_ACTIVITY_CLEAR_TASK drops the old task, so the main screen is rebuilt from scratch
        // in the new language.
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void horoscopeEyeMarksTheSavedSignAndATapStoresAnother() {
        // Saved under another language's name: still found by its range, marked while the eye is open.
        Horoscope saved = new Horoscope();
        // The saved sign is matched by its range rather than its name; the grid item at position 4
        // carries this range.
        saved.setSunsign("Löwe");
        saved.setRange("7.23-8.22");
        prefs.getSelectedHoroscope().put(saved.toJson());
        HoroscopeActivity activity = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        ImageView eye = activity.findViewById(R.id.eye_view);
        GridView grid = activity.findViewById(R.id.horoscope_grid_view);
        assertEquals(12, grid.getAdapter().getCount());
        // The eye starts closed, and while it is closed no sign is marked, even though one is
        // saved.
        assertEquals(R.mipmap.horoscope_eye_closed, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertFalse(((Horoscope) grid.getItemAtPosition(4)).isSelected());

        // Opening the eye turns the horoscope on, marks the saved sign and sets RESULT_OK, but
        // leaves the picker open.
        eye.performClick();
        assertTrue(prefs.getHoroscopeEnable().get());
        assertEquals(R.mipmap.horoscope_eye_open, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertTrue(((Horoscope) grid.getItemAtPosition(4)).isSelected());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());

        // Tapping a sign stores its JSON, checked here by the range it contains, and closes the
        // picker with RESULT_OK.
        grid.performItemClick(grid.getAdapter().getView(0, null, grid), 0, 0);
        assertTrue(prefs.getSelectedHoroscope().get().contains(((Horoscope) grid.getItemAtPosition(0)).getRange()));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void mainScreenShowsTheReadingOfThePickedSign() throws Exception {
        MockWebServer server = new MockWebServer();
        // The first response serves the opening fetch; the 404 serves the fetch that follows the
        // new pick.
        server.enqueue(new MockResponse().setBody("{\"sunsign\":\"aries\",\"date\":\"2024-03-21\",\"horoscope\":\"A bold day.\"}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        // The horoscope download goes to this base URL, as the request paths asserted below show.
        System.setProperty("remind.horoscope.url", server.url("/").toString());
        try {
            prefs.getHoroscopeEnable().put(true);
            // Picks the first sign of the repository's list, whose reading is then requested under
            // Aries.
            prefs.getSelectedHoroscope().put(new HoroscopeRepository().getHoroscopes().get(0).toJson());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView reading = activity.findViewById(R.id.horoscope_view);
            // The download finishes off the main thread, so the test polls until the reading
            // shows.
            waitUntil(reading, View.VISIBLE);
            assertEquals("/api/horoscope/Aries/today", server.takeRequest().getPath());
            // The shown text joins the sign name and the reading with a colon.
            assertEquals("Aries: A bold day.", reading.getText().toString());

            // A new pick comes back with RESULT_OK and is fetched again; a failed download hides it.
            Menu menu = new PopupMenu(activity, reading).getMenu();
            activity.onCreateOptionsMenu(menu);
            // The horoscope item starts the picker for a result. Answering RESULT_OK makes the
            // main screen fetch again, and the queued 404 then hides the reading.
            activity.onOptionsItemSelected(menu.findItem(R.id.menu_horoscope));
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
            waitUntil(reading, View.GONE);
            assertEquals("/api/horoscope/Aries/today", server.takeRequest().getPath());
        } finally {
            // Shutting down in finally frees the server's port even when an assertion fails.
            server.shutdown();
        }
    }

    /**
     * Polls for up to 300 rounds of 10 ms real sleep plus 10 ms of looper time, about 3 s of wall
     * time. The sleep lets the worker thread finish and the idle runs what it posted back; the
     * final assertion reports the visibility actually reached.
     */
    private void waitUntil(View view, int visibility) throws InterruptedException {
        for (int i = 0; i < 300 && view.getVisibility() != visibility; i++) {
            Thread.sleep(10);
            idle(10);
        }
        assertEquals(visibility, view.getVisibility());
    }

    @Test
    public void adRowLoadsOnTheStandInsAndTheBannerSendsItsRequest() {
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
        // A one-element array lets both anonymous callbacks bump a single counter.
        final int[] ready = new int[1];
        AdView adView = new AdView(activity, "FACEBOOK_ID", "ADMOB_ID");
        adView.setCallback(new AdView.AdCallback() {
            @Override
            public void onAdReady() {
                ready[0]++;
            }
        });
        adView.loadAd();
        idle(10);
        // The ad row must call back exactly once and show its container.
        assertEquals(1, ready[0]);
        assertEquals(View.VISIBLE, adView.findViewById(R.id.ad_container).getVisibility());

        AdmobView banner = new AdmobView(activity);
        banner.setCallback(new AdmobView.AdmobCallback() {
            @Override
            public void onLoaded() {
                ready[0]++;
            }
        });
        banner.loadAd("ADMOB_ID");
        idle(10);
        // The banner's onLoaded adds the second count, and its layout becomes visible.
        assertEquals(2, ready[0]);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ad_layout).getVisibility());
    }
}
