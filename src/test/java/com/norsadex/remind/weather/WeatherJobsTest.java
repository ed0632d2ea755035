/*
 * Robolectric tests of the weather jobs, each with a fresh MockWebServer that serves forecasts in
 * kelvin through the remind.weather.url property. The tests cover the forecast panel with its
 * failure view, retry and unit switch, and the alert settings screen. They follow the nightly
 * alert from receiver to service to notification 10008 and check the rearmed alarm, then the
 * three-hour refresh alarm. The last shows that a tapped alert marks a preference so the morning
 * check does nothing. setUp resets shared state, clearing the cache's city and setting the unit to
 * 0 (°C). Polling helpers idle the main looper because replies arrive on other threads.
 */
package com.norsadex.remind.weather;

import android.app.AlarmManager;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.CheckBox;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.R;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.main.MainActivity;
import com.norsadex.remind.weather.alert.WeatherAlertActivity;
import com.norsadex.remind.weather.alert.core.WeatherAlertChecker;
import com.norsadex.remind.weather.alert.receiver.WeatherAlertReceiver;
import com.norsadex.remind.weather.alert.service.WeatherAlertService;
import com.norsadex.remind.weather.base.WeatherBase;
import com.norsadex.remind.weather.cache.WeatherCache;
import com.norsadex.remind.weather.update.schedule.WeatherUpdater;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlarmManager;

import java.time.Duration;
import java.time.LocalDate;
import java.util.Arrays;
import java.util.Calendar;
import java.util.HashSet;
import java.util.Locale;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

import static android.Manifest.permission.ACCESS_COARSE_LOCATION;
import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

/**
 * One test per weather job, each through the app's own classes; the forecast comes from
 * MockWebServer through the "remind.weather.url" setting.
 */
@RunWith(RobolectricTestRunner.class)
public class WeatherJobsTest {

    /**
     * Six days starting today, given in °C. The panel shows only the first five.
     */
    static final String SIX_DAYS = city(day(0, "Clouds", 14, 6), day(1, "Rain", 11, 4), day(2, "Drizzle", 12, 5),
            day(3, "Clear", 17, 7), day(4, "Snow", 1, -3), day(5, "Thunderstorm", 21, 12));

    MockWebServer server;
    AppPreferences prefs;
    Application app;

    @Before
    public void setUp() throws Exception {
        server = new MockWebServer();
        server.start();
        // Each test's setUp points the property at that test's own server.
        System.setProperty("remind.weather.url", server.url("/").toString());
        // WeatherCache is a singleton that outlives a test, so a city left by an earlier test is
        // cleared here.
        WeatherCache.getInstance().setCity(null);
        app = RuntimeEnvironment.getApplication();
        prefs = AlarmClockApplication.getPreferences();
        // Unit 0 gives the "°C" texts checked below; the panel test later switches to 1 for °F.
        prefs.getTemperatureUnit().put(0);
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /** One forecast day, offset days from today, temperatures given in °C and sent in kelvin. */
    static String day(int offset, String main, double highest, double lowest) {
        // Locale.ROOT keeps a decimal point in the numbers. Each °C value gains 273.15, so 14 is
        // sent as "287.15" and -3 as "270.15"; LocalDate's toString is the ISO form yyyy-MM-dd.
        return String.format(Locale.ROOT, "{\"date\":\"%s\",\"weather\":{\"main\":\"%s\"},"
                        + "\"temperature\":{\"highest\":\"%.2f\",\"lowest\":\"%.2f\"}}",
                LocalDate.now().plusDays(offset), main, highest + 273.15, lowest + 273.15);
    }

    static String city(String... days) {
        return "{\"name\":\"Berlin\",\"weathers\":[" + String.join(",", days) + "]}";
    }

    static void idle() {
        // idleFor also advances the main looper's clock by 20 ms, so tasks posted with short
        // delays run as well.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
    }

    static void waitUntilShown(View view) throws InterruptedException {
        for (int i = 0; i < 300 && view.getVisibility() != View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
    }

    static Notification waitForAlert(Context context) throws InterruptedException {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        // Polls for notification id 10008 for up to about 3 seconds without idling the looper. It
        // returns null on timeout, leaving the assert to the caller.
        for (int i = 0; i < 300 && shadowOf(manager).getNotification(10008) == null; i++) {
            Thread.sleep(10);
        }
        return shadowOf(manager).getNotification(10008);
    }

    static void storeLocation(AppPreferences prefs) {
        // Longitude comes first and latitude second: the request paths built from this location
        // read lat=52.5&lon=13.4. The update time is stamped as now.
        prefs.getLastLocation().put("13.4, 52.5");
        prefs.getLastLocationUpdateTime().put(System.currentTimeMillis());
    }

    private GridView showPanel() {
        // Location permissions are granted before the fragment is added, so the panel can use
        // location at once.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, ACCESS_COARSE_LOCATION);
        FragmentActivity activity = Robolectric.buildActivity(FragmentActivity.class).setup().get();
        WeatherFragment fragment = WeatherFragment.newInstance();
        // commitNow adds the fragment synchronously, so its view exists when the grid is looked
        // up.
        activity.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        idle();
        return fragment.getView().findViewById(R.id.weather_grid_view);
    }

    /** The device reports where it is; the panel then downloads that place's forecast. */
    private void sendFix() {
        idle();
        Location location = new Location(LocationManager.GPS_PROVIDER);
        location.setLatitude(52.5);
        location.setLongitude(13.4);
        location.setTime(System.currentTimeMillis());
        // simulateLocation delivers the fix to listeners registered with LocationManager; the idle
        // calls around it run the panel's handling.
        shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE)).simulateLocation(location);
        idle();
    }

    private static String cellText(GridView grid, int position) {
        return ((TextView) grid.getChildAt(position).findViewById(R.id.temperature_view)).getText().toString();
    }

    @Test
    public void panelShowsFiveDaysInTheChosenUnitOrTheFailurePanelWhoseTapRetries() throws Exception {
        // The first reply, a 500, must bring up the failure view; the second serves the retry.
        server.enqueue(new MockResponse().setResponseCode(500));
        server.enqueue(new MockResponse().setBody(SIX_DAYS));
        GridView grid = showPanel();
        View failure = ((View) grid.getParent()).findViewById(R.id.weather_load_failure_view);

        sendFix();
        waitUntilShown(failure);
        assertEquals(View.GONE, grid.getVisibility());
        // The forecast is requested for the fix's coordinates.
        assertEquals("/forecast?lat=52.5&lon=13.4", server.takeRequest().getPath());

        // Tapping the failure view retries, and a new fix is sent so the second reply, the
        // forecast, is served.
        failure.performClick();
        sendFix();
        waitUntilShown(grid);
        idle();
        assertEquals(View.GONE, failure.getVisibility());
        // Five cells for days 0 to 4. Cell 4 is the Snow day at 1/-3, and the sixth day is not
        // shown.
        assertEquals(5, grid.getChildCount());
        assertEquals("14/6°C", cellText(grid, 0));
        assertEquals("1/-3°C", cellText(grid, 4));
        ImageView icon = grid.getChildAt(0).findViewById(R.id.weather_icon_view);
        // The loop also ends if the icon is hidden, which the asserts after it then catch.
        for (int i = 0; i < 300 && icon.getDrawable() == null && icon.getVisibility() == View.VISIBLE; i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals(View.VISIBLE, icon.getVisibility());
        assertNotNull(icon.getDrawable());

        prefs.getTemperatureUnit().put(1);
        EventBusUtils.post(new WeatherBase());
        idle();
        // After the unit switch and the WeatherBase event, 14 °C becomes 14 × 9/5 + 32 = 57.2,
        // shown as 57, and 6 °C becomes 42.8, shown as 43. The values are therefore rounded, not
        // truncated.
        assertEquals("57/43°F", cellText(grid, 0));
    }

    @Test
    public void alertScreenShowsAndStoresThresholdsAndConditions() {
        WeatherAlertActivity activity = Robolectric.buildActivity(WeatherAlertActivity.class).setup().get();
        // Defaults: below 10, above 30 and change 5, with change and rain checked and below
        // unchecked. The unchecked below row's name is drawn in half-transparent white,
        // 0x80FFFFFF.
        assertEquals("10°C", ((TextView) activity.findViewById(R.id.below_value_view)).getText().toString());
        assertEquals("30°C", ((TextView) activity.findViewById(R.id.above_value_view)).getText().toString());
        assertEquals("5°C", ((TextView) activity.findViewById(R.id.change_value_view)).getText().toString());
        assertTrue(((CheckBox) activity.findViewById(R.id.change_checkbox)).isChecked());
        assertTrue(((CheckBox) activity.findViewById(R.id.rain_checkbox)).isChecked());
        assertFalse(((CheckBox) activity.findViewById(R.id.below_checkbox)).isChecked());
        TextView belowName = activity.findViewById(R.id.below_name_view);
        assertEquals(0x80FFFFFF, belowName.getCurrentTextColor());

        // Minus lowers 10 to 9, checking below turns its name opaque white, clear is added and
        // rain removed. The stored set then holds Clear, Snow and Thunderstorm, so Snow and
        // Thunderstorm were on by default. All changes are stored before back is pressed.
        activity.findViewById(R.id.below_minus_view).performClick();
        activity.findViewById(R.id.below_checkbox).performClick();
        activity.findViewById(R.id.clear_checkbox).performClick();
        activity.findViewById(R.id.rain_checkbox).performClick();
        assertEquals("9°C", ((TextView) activity.findViewById(R.id.below_value_view)).getText().toString());
        assertEquals(0xFFFFFFFF, belowName.getCurrentTextColor());
        assertEquals(9, (int) prefs.getWeatherAlertTemperatureBelowValue().get());
        assertTrue(prefs.getWeatherAlertTemperatureBelowEnable().get());
        assertEquals(new HashSet<>(Arrays.asList("Clear", "Snow", "Thunderstorm")), prefs.getWeatherAlertWeathers().get());

        activity.findViewById(R.id.back_view).performClick();
        assertTrue(activity.isFinishing());
    }

    /** The nightly alarm's receiver starts the alert service, whose check posts the alert. */
    static Notification runNightlyCheck(Application app, MockWebServer server, AppPreferences prefs) throws Exception {
        // A stored location lets the check download without a fix. The reply holds today as Clear
        // and tomorrow as Rain at 18/9 °C.
        storeLocation(prefs);
        server.enqueue(new MockResponse().setBody(city(day(0, "Clear", 20, 10), day(1, "Rain", 18, 9))));
        // Clearing earlier starts makes getNextStartedService return the receiver's start. The
        // nightly receiver marks it with WEATHER_ALERT_FROM 1, and the service is then run by hand
        // with that intent.
        shadowOf(app).clearStartedServices();
        new WeatherAlertReceiver().onReceive(app, new Intent());
        Intent started = shadowOf(app).getNextStartedService();
        assertEquals(1, started.getIntExtra("WEATHER_ALERT_FROM", -1));
        Robolectric.buildService(WeatherAlertService.class, started).create().startCommand(0, 1);
        return waitForAlert(app);
    }

    @Test
    public void nightlyCheckRearmsTheAlarmAndPostsTheAlertWhenAConditionMatches() throws Exception {
        Notification alert = runNightlyCheck(app, server, prefs);
        assertNotNull(alert);
        // The text describes tomorrow, the Rain day, because rain is one of the default alert
        // conditions.
        assertEquals("Tomorrow: Rain, 18/9°C", alert.extras.getCharSequence(Notification.EXTRA_TEXT).toString());

        idle();
        ShadowAlarmManager.ScheduledAlarm nightly = alarmFor(WeatherAlertReceiver.class);
        assertNotNull(nightly);
        Calendar at = Calendar.getInstance();
        // The nightly alarm is armed again for 21 o'clock local time, always in the future.
        at.setTimeInMillis(nightly.triggerAtTime);
        assertEquals(21, at.get(Calendar.HOUR_OF_DAY));
        assertTrue(nightly.triggerAtTime > System.currentTimeMillis());
    }

    private ShadowAlarmManager.ScheduledAlarm alarmFor(Class<?> receiver) {
        // Returns the first alarm whose pending intent targets the given class, or null when there
        // is none.
        for (ShadowAlarmManager.ScheduledAlarm alarm : shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getScheduledAlarms()) {
            if (receiver.getName().equals(shadowOf(alarm.operation).getSavedIntent().getComponent().getClassName())) {
                return alarm;
            }
        }
        return null;
    }

    @Test
    public void periodicRefreshDownloadsTheForecastOfTheStoredLocation() throws Exception {
        storeLocation(prefs);
        server.enqueue(new MockResponse().setBody(SIX_DAYS));
        new WeatherUpdater().schedule();
        ShadowAlarmManager.ScheduledAlarm refresh = alarmFor(WeatherUpdater.class);
        // The refresh repeats every three hours; sending its pending intent stands in for the
        // alarm firing.
        assertEquals(AlarmManager.INTERVAL_HOUR * 3, refresh.interval);

        refresh.operation.send();
        // Polls until the cache holds weather, then checks that the stored location was requested
        // and all six days were kept.
        for (int i = 0; i < 300 && !WeatherCache.getInstance().hasWeather(); i++) {
            Thread.sleep(10);
            idle();
        }
        assertEquals("/forecast?lat=52.5&lon=13.4", server.takeRequest().getPath());
        assertEquals(6, WeatherCache.getInstance().getCity().getWeathers().size());
    }

    @Test
    public void tappedAlertIsHandedToMainActivityAndSparesTheMorningCheck() throws Exception {
        Notification alert = runNightlyCheck(app, server, prefs);
        Intent tapped = shadowOf(alert.contentIntent).getSavedIntent();
        assertEquals(MainActivity.class.getName(), tapped.getComponent().getClassName());

        // A plain start is no alert click; the tapped nightly alert is.
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class).setup();
        assertFalse(prefs.getWeatherAlertClicked().get());
        // newIntent delivers the tapped intent to the running MainActivity, which sets the clicked
        // flag; the plain start before it did not.
        main.newIntent(tapped);
        assertTrue(prefs.getWeatherAlertClicked().get());
        // The morning check after an opened nightly alert posts nothing and downloads nothing.
        ((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        new WeatherAlertChecker().check(2);
        // The one request is the nightly download, so the morning check, run with 2, made no
        // request.
        assertEquals(1, server.getRequestCount());
        assertNull(shadowOf((NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE)).getNotification(10008));
    }
}
