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
import com.norsadex.remind.ad.admob.PreparingAdActivity;
import com.norsadex.remind.ad.view.AdView;
import com.norsadex.remind.alarm.AlarmFragment;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.horoscope.HoroscopeActivity;
import com.norsadex.remind.horoscope.api.HoroscopeRepository;
import com.norsadex.remind.language.LanguageActivity;
import com.norsadex.remind.main.view.ProDialog;
import com.norsadex.remind.note.NoteEditActivity;
import com.norsadex.remind.settings.view.NotePasswordMoreDialog;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;
import com.norsadex.remind.weather.base.WeatherBase;

import org.greenrobot.eventbus.Subscribe;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;

import java.util.ArrayList;
import java.util.List;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per job of the main screen and what it starts: the alarm tab, the alert intent, the
 * location-settings answer, the menu, the language and horoscope pickers, the horoscope download
 * and the ads on their stand-ins.
 */
@RunWith(RobolectricTestRunner.class)
public class MainJobsTest extends MainTestBase {

    @Test
    public void mainScreenShowsTheAlarmTabAndHandsOnTheAlertIntent() {
        ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
        idle(10);
        MainActivity activity = controller.get();
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("TAG_ALARM_FRAGMENT") instanceof AlarmFragment);
        assertNotNull(activity.findViewById(R.id.alarm_list_view));
        assertNotNull(activity.findViewById(R.id.weather_layout));
        // A plain start is no alert click; the tapped nightly alert is.
        assertFalse(prefs.getWeatherAlertClicked().get());
        controller.newIntent(new Intent(app, MainActivity.class).putExtra("FROM", 1).putExtra("WEATHER_ALERT_FROM", 1));
        assertTrue(prefs.getWeatherAlertClicked().get());
    }

    @Test
    public void locationSettingsAnswerReachesTheWeatherPanel() {
        LocationManager locationManager = (LocationManager) app.getSystemService(Context.LOCATION_SERVICE);
        shadowOf(locationManager).setProviderEnabled(LocationManager.GPS_PROVIDER, false);
        shadowOf(locationManager).setProviderEnabled(LocationManager.NETWORK_PROVIDER, false);
        MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
        idle(10);
        Intent settings = null;
        for (Intent started; (started = shadowOf(activity).peekNextStartedActivity()) != null; ) {
            if (Settings.ACTION_LOCATION_SOURCE_SETTINGS.equals(started.getAction())) {
                settings = started;
            }
            shadowOf(activity).getNextStartedActivity();
        }
        assertNotNull(settings);
        View failure = activity.findViewById(R.id.weather_load_failure_view);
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
        while (shadowOf(activity).getNextStartedActivity() != null) {
            // drop what the alarm tab starts by itself
        }
        Menu menu = new PopupMenu(activity, activity.findViewById(R.id.main_content)).getMenu();
        activity.onCreateOptionsMenu(menu);
        assertEquals(7, menu.size());
        Object[][] screens = {{R.id.menu_note, NoteEditActivity.class}, {R.id.menu_weather_alert, WeatherAlertActivity.class},
                {R.id.menu_language, LanguageActivity.class}, {R.id.menu_horoscope, HoroscopeActivity.class}};
        for (Object[] screen : screens) {
            assertTrue(activity.onOptionsItemSelected(menu.findItem((Integer) screen[0])));
            assertEquals(((Class<?>) screen[1]).getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        }
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_note_password)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof NotePasswordMoreDialog);
        assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_pro)));
        assertTrue(ShadowDialog.getLatestDialog() instanceof ProDialog);

        // Temperature unit: °F (the default) becomes °C, the stored threshold follows, the panel is told.
        prefs.getWeatherAlertTemperatureAboveValue().put(86);
        UnitEvents subscriber = new UnitEvents();
        EventBusUtils.register(subscriber);
        try {
            assertTrue(activity.onOptionsItemSelected(menu.findItem(R.id.menu_temperature_unit)));
        } finally {
            EventBusUtils.unregister(subscriber);
        }
        assertEquals(0, (int) prefs.getTemperatureUnit().get());
        assertEquals(30, (int) prefs.getWeatherAlertTemperatureAboveValue().get());
        assertEquals(1, subscriber.events.size());
    }

    @Test
    public void languagePickIsStoredAppliedAndRestartsTheMainScreen() {
        LanguageActivity activity = Robolectric.buildActivity(LanguageActivity.class).setup().get();
        ListView list = activity.findViewById(R.id.language_list_view);
        assertEquals(2, list.getAdapter().getCount());
        View german = list.getAdapter().getView(1, null, list);
        list.performItemClick(german, 1, 1);

        assertEquals("de", prefs.getCurrentLanguage().get());
        assertEquals("Sprache", app.getString(R.string.main_menu_language));
        Intent restart = shadowOf(activity).getNextStartedActivity();
        assertEquals(MainActivity.class.getName(), restart.getComponent().getClassName());
        assertTrue((restart.getFlags() & Intent.FLAG_ACTIVITY_CLEAR_TASK) != 0);
        assertTrue(activity.isFinishing());
    }

    @Test
    public void horoscopeEyeTurnsItOnAndATapStoresTheSign() {
        HoroscopeActivity activity = Robolectric.buildActivity(HoroscopeActivity.class).setup().get();
        ImageView eye = activity.findViewById(R.id.eye_view);
        GridView grid = activity.findViewById(R.id.horoscope_grid_view);
        assertEquals(12, grid.getAdapter().getCount());
        assertEquals(R.mipmap.horoscope_eye_closed, shadowOf(eye.getDrawable()).getCreatedFromResId());

        eye.performClick();
        assertTrue(prefs.getHoroscopeEnable().get());
        assertEquals(R.mipmap.horoscope_eye_open, shadowOf(eye.getDrawable()).getCreatedFromResId());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
        assertFalse(activity.isFinishing());

        grid.performItemClick(grid.getAdapter().getView(4, null, grid), 4, 4);
        assertTrue(prefs.getSelectedHoroscope().get().contains("7.23-8.22"));
        assertTrue(activity.isFinishing());
        assertEquals(Activity.RESULT_OK, shadowOf(activity).getResultCode());
    }

    @Test
    public void mainScreenShowsTheReadingOfThePickedSign() throws Exception {
        MockWebServer server = new MockWebServer();
        server.enqueue(new MockResponse().setBody("{\"sunsign\":\"aries\",\"date\":\"2024-03-21\",\"horoscope\":\"A bold day.\"}"));
        server.enqueue(new MockResponse().setResponseCode(404));
        server.start();
        System.setProperty("remind.horoscope.url", server.url("/").toString());
        try {
            prefs.getHoroscopeEnable().put(true);
            prefs.getSelectedHoroscope().put(new HoroscopeRepository().getHoroscopes().get(0).toJson());
            MainActivity activity = Robolectric.buildActivity(MainActivity.class).setup().get();
            TextView reading = activity.findViewById(R.id.horoscope_view);
            waitUntil(reading, View.VISIBLE);
            assertEquals("/api/horoscope/Aries/today", server.takeRequest().getPath());
            assertEquals("Aries: A bold day.", reading.getText().toString());

            // A new pick comes back with RESULT_OK and is fetched again; a failed download hides it.
            Menu menu = new PopupMenu(activity, reading).getMenu();
            activity.onCreateOptionsMenu(menu);
            activity.onOptionsItemSelected(menu.findItem(R.id.menu_horoscope));
            ShadowActivity.IntentForResult picker = shadowOf(activity).getNextStartedActivityForResult();
            shadowOf(activity).receiveResult(picker.intent, Activity.RESULT_OK, null);
            waitUntil(reading, View.GONE);
            assertEquals("/api/horoscope/Aries/today", server.takeRequest().getPath());
        } finally {
            server.shutdown();
        }
    }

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
        assertEquals(2, ready[0]);
        assertEquals(View.VISIBLE, banner.findViewById(R.id.ad_layout).getVisibility());
    }

    @Test
    public void interstitialIsShownOnReturnToTheApp() {
        ActivityController<Activity> controller = Robolectric.buildActivity(Activity.class).setup();
        idle(2100);
        setForeground(app, false);
        controller.pause().stop();
        setForeground(app, true);
        controller.restart().start().resume();
        idle(2100);
        Intent preparing = shadowOf(controller.get()).getNextStartedActivity();
        assertEquals(PreparingAdActivity.class.getName(), preparing.getComponent().getClassName());

        PreparingAdActivity holding = Robolectric.buildActivity(PreparingAdActivity.class, preparing).setup().get();
        idle(1600);
        assertTrue(holding.isFinishing());
    }
}
