/*
 * Shared setup for the main-screen tests. Before each test, the application and its preferences
 * are fetched, location and storage permissions are granted, and the default locale is saved;
 * afterwards the locale is put back both in the JVM and in the app's resources. Two static helpers
 * run the main looper for a span of virtual time and set whether the process counts as in front.
 */
package com.norsadex.remind.main;

import android.app.ActivityManager;
import android.app.Application;
import android.content.Context;
import android.content.res.Configuration;
import android.os.Looper;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;

import org.junit.After;
import org.junit.Before;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;
import java.util.Collections;
import java.util.Locale;

import static android.Manifest.permission.ACCESS_FINE_LOCATION;
import static android.Manifest.permission.READ_EXTERNAL_STORAGE;
import static org.robolectric.Shadows.shadowOf;

/**
 * The app, its preferences and the permissions the screens ask for; the language a test applies
 * is undone after it.
 */
public abstract class MainTestBase {
    Application app;
    AppPreferences prefs;
    /**
     * Holds the default locale captured before each test, restored in tearDown.
     */
    Locale locale;

    @Before
    public void setUp() {
        app = RuntimeEnvironment.getApplication();
        prefs = AlarmClockApplication.getPreferences();
        // Granted up front so the screens go on without stopping at a permission request.
        shadowOf(app).grantPermissions(ACCESS_FINE_LOCATION, READ_EXTERNAL_STORAGE);
        locale = Locale.getDefault();
    }

    @After
    public void tearDown() {
        Locale.setDefault(locale);
        // Resources keep their own configuration; without updating it, strings would stay in the
        // test's language after Locale.setDefault.
        Configuration configuration = new Configuration(app.getResources().getConfiguration());
        configuration.locale = locale;
        app.getResources().updateConfiguration(configuration, app.getResources().getDisplayMetrics());
    }

    static void idle(long millis) {
        // Advances the main looper's clock by millis and runs every task that falls due, delayed
        // ones included.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
    }

    /** Whether the app's process counts as in front of the user, as AdmobController asks. */
    static void setForeground(Context context, boolean foreground) {
        ActivityManager.RunningAppProcessInfo info = new ActivityManager.RunningAppProcessInfo(
                context.getApplicationInfo().processName, android.os.Process.myPid(), null);
        info.importance = foreground ? ActivityManager.RunningAppProcessInfo.IMPORTANCE_FOREGROUND
                : ActivityManager.RunningAppProcessInfo.IMPORTANCE_CACHED;
        // The process list holds only this entry, for this process name and pid, so any lookup of
        // the app's process sees the chosen importance.
        shadowOf((ActivityManager) context.getSystemService(Context.ACTIVITY_SERVICE)).setProcesses(Collections.singletonList(info));
    }
}
