/*
 * Robolectric tests of the rules the weather alert checker applies to a downloaded forecast, and
 * of how the location fetcher falls back when location is off. Each test starts a MockWebServer,
 * points the remind.weather.url system property at it and stores a location through
 * WeatherJobsTest.storeLocation, so every check downloads the body the test queued. The alerts
 * helper queues one forecast built by WeatherJobsTest.city, runs one check and looks for
 * notification 10008. The fetch helper wires a LocationFetcher to a Recorder and idles before
 * returning it. Preferences persist between calls inside a test, so the order of the puts decides
 * which rules each later check sees.
 */
package com.norsadex.remind.weather;

import android.app.Activity;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.provider.Settings;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.weather.alert.core.WeatherAlertChecker;
import com.norsadex.remind.weather.location.LocationFetcher;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

import java.util.Collections;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static com.norsadex.remind.weather.WeatherJobsTest.city;
import static com.norsadex.remind.weather.WeatherJobsTest.day;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * The rules the weather jobs rest on: alert decisions, location fallbacks.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherRulesTest {

    /**
     * A fresh server for each test: setUp starts it and points the property at its root, and
     * tearDown shuts it down.
     */
    MockWebServer server;
    AppPreferences prefs;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Set before any check runs, so every download in these tests goes to this server and
        // shows in its request count.
        System.setProperty("remind.weather.url", server.url("/").toString());
        prefs = AlarmClockApplication.getPreferences();
        // Pinned to one unit so the degree values in the forecasts below meet fixed thresholds.
        prefs.getTemperatureUnit().put(0);
        // Without a stored location no download happens, which
        // morningCheckComparesTodayWithYesterdaysKeptForecast shows by clearing it.
        WeatherJobsTest.storeLocation(prefs);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** Runs one check against the given forecast and tells whether it posted the alert. */
    private boolean alerts(int from, String... days) throws Exception {
        NotificationManager manager = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // Cleared first, so a notification left by an earlier check in the same test can't make
        // this one look positive.
        manager.cancelAll();
        server.enqueue(new MockResponse().setBody(city(days)));
        new WeatherAlertChecker().check(from);
        // True exactly when a notification with id 10008 is present after the check.
        return shadowOf(manager).getNotification(10008) != null;
    }

    @Test
    public void alertDecisionsFollowEnabledThresholdsAndChosenConditions() throws Exception {
        String today = day(0, "Clear", 20, 10);
        // Under the default chosen conditions a clear tomorrow stays quiet and a snowy one alerts.
        // The set is then emptied so only temperature rules decide.
        assertFalse(alerts(1, today, day(1, "Clear", 20, 10)));
        assertTrue(alerts(1, today, day(1, "Snow", 20, 10)));
        prefs.getWeatherAlertWeathers().put(Collections.<String>emptySet());

        // Below: the low under the threshold; above: the high over it (defaults 10 and 30 °C).
        prefs.getWeatherAlertTemperatureBelowEnable().put(true);
        // The low of 10 is not under the default 10, so there is no alert. On the next line the
        // low of 9 is under 10 and alerts.
        assertFalse(alerts(1, today, day(1, "Clear", 20, 10)));
        assertTrue(alerts(1, day(0, "Clear", 14, 9), day(1, "Clear", 14, 9)));
        prefs.getWeatherAlertTemperatureBelowValue().put(0);
        // With the threshold at 0, a low of exactly 0 is not under it, so the comparison is
        // strict.
        assertFalse(alerts(1, day(0, "Clear", 4, 0), day(1, "Clear", 4, 0)));
        prefs.getWeatherAlertTemperatureAboveEnable().put(true);
        // A high of 30 is not over 30, while 31 on the next line is: strict again.
        assertFalse(alerts(1, day(0, "Clear", 30, 20), day(1, "Clear", 30, 20)));
        assertTrue(alerts(1, day(0, "Clear", 31, 20), day(1, "Clear", 31, 20)));
        prefs.getWeatherAlertTemperatureAboveEnable().put(false);

        // Change (on by default, 5 °C): tomorrow against today.
        assertTrue(alerts(1, today, day(1, "Clear", 14, 10)));
        // The high falls 4 and the low falls 4, both within 5, so there is no alert.
        assertFalse(alerts(1, today, day(1, "Clear", 16, 6)));
        prefs.getWeatherAlertTemperatureChangeEnable().put(false);
        // The high drops 10 here, yet with the change rule off and the low of 10 above the below
        // threshold of 0, nothing alerts.
        assertFalse(alerts(1, today, day(1, "Clear", 10, 10)));
    }

    @Test
    public void morningCheckComparesTodayWithYesterdaysKeptForecast() throws Exception {
        prefs.getWeatherAlertWeathers().put(Collections.<String>emptySet());
        // A kept forecast dated yesterday plays the part of what the previous check stored as its
        // today.
        prefs.getWeatherAlertTodayWeather().put(day(-1, "Clear", 10, 5));
        // Today's high of 20 against the kept 10 is a 10-degree change, over the default 5, so the
        // morning check alerts.
        assertTrue(alerts(2, day(0, "Clear", 20, 8), day(1, "Clear", 20, 8)));
        // Each check keeps today's and tomorrow's forecasts for the next one.
        assertTrue(prefs.getWeatherAlertTodayWeather().get().contains(java.time.LocalDate.now().toString()));
        assertTrue(prefs.getWeatherAlertTomorrowWeather().get().contains(java.time.LocalDate.now().plusDays(1).toString()));
        // A second morning check on the same day's forecast finds no change and stays quiet.
        assertFalse(alerts(2, day(0, "Clear", 20, 8)));
        // No stored location: nothing is downloaded.
        prefs.getLastLocation().put("");
        new WeatherAlertChecker().check(1);
        // Two requests, one from each alerts call above; check(1) with an empty location added
        // none.
        assertEquals(2, server.getRequestCount());
    }

    /**
     * Holds what one fetch reported: found stays null and unavailable stays false until the
     * fetcher calls back.
     */
    static class Recorder implements LocationFetcher.LocationListener {
        Location found;
        boolean unavailable;

        @Override
        public void onLocationUnavailable() {
            unavailable = true;
        }

        @Override
        public void onLocationFound(Location location) {
            found = location;
        }
    }

    private Recorder fetch(LocationFetcher fetcher) {
        Recorder recorder = new Recorder();
        fetcher.setListener(recorder);
        fetcher.requestLocation();
        // The recorder is read only after this returns.
        WeatherJobsTest.idle();
        return recorder;
    }

    /**
     * Turns off location and every provider, then gives a started Activity for the fetcher to
     * report from and to start prompts from.
     */
    private Activity locationOff() {
        LocationManager manager = (LocationManager) RuntimeEnvironment.getApplication().getSystemService(Context.LOCATION_SERVICE);
        shadowOf(manager).setLocationEnabled(false);
        for (String provider : manager.getAllProviders()) {
            shadowOf(manager).setProviderEnabled(provider, false);
        }
        return Robolectric.buildActivity(Activity.class).setup().get();
    }

    @Test
    public void locationOffFallsBackToTheCachedLocationWhileUnderFiveDaysOld() {
        Activity activity = locationOff();
        // Prompted recently, so no new prompt: the cache answers.
        prefs.getLastRequestLocationPermissionTime().put(System.currentTimeMillis());
        Recorder recorder = fetch(new LocationFetcher(activity));
        // Location is off but the cache is fresh, so the stored coordinates come back.
        assertEquals(52.5, recorder.found.getLatitude(), 1e-9);
        assertEquals(13.4, recorder.found.getLongitude(), 1e-9);

        // Six days old (6*24*3600*1000 = 518,400,000 ms) is past the five-day limit, so the cache
        // no longer answers.
        prefs.getLastLocationUpdateTime().put(System.currentTimeMillis() - 6 * 24 * 3600 * 1000L);
        recorder = fetch(new LocationFetcher(activity));
        assertNull(recorder.found);
        assertTrue(recorder.unavailable);
        // With the recent prompt time, no settings screen is started either; the listener only
        // hears "unavailable".
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void forcedRefreshPromptsForLocationSettingsAndFallsBackWhenDeclined() {
        Activity activity = locationOff();
        prefs.getLastRequestLocationPermissionTime().put(System.currentTimeMillis());
        LocationFetcher fetcher = new LocationFetcher(activity);
        fetcher.setForceRefresh(true);
        Recorder recorder = fetch(fetcher);
        // A forced refresh with location off starts the location settings screen for result code 1
        // instead of answering from the cache.
        ShadowActivity.IntentForResult prompt = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(1, prompt.requestCode);
        assertEquals(Settings.ACTION_LOCATION_SOURCE_SETTINGS, prompt.intent.getAction());
        // No fix yet: the fetcher waits for the settings result.
        assertNull(recorder.found);

        // Declining the prompt falls back to the cached location.
        fetcher.onActivityResult(1, Activity.RESULT_CANCELED);
        assertEquals(52.5, recorder.found.getLatitude(), 1e-9);
    }
}
