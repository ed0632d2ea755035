/*
 * One end-to-end start-up test. It grants permissions and enables the network provider, launches
 * the manifest's launcher activity, then creates and starts each service the start requested. It
 * then feeds a location and lets network results reach the main looper before dumping visible
 * text. The assertions check only that the process counts as main, that CoreService was started
 * and that the alarm list exists.
 */
package com.norsadex.remind;

import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.app.Service;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ServiceController;
import org.robolectric.shadows.ShadowLocationManager;

/**
 * Starts the app as the launcher does: the manifest's Application, then its launcher activity.
 * Robolectric only records the services that the start asks for; this plays the host's part and
 * creates them, and plays the device's: the user allows location and the network provider knows
 * where the phone is. Prints what the first screen shows (the README's start command runs this).
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

    @Test
    public void launcherOpensTheAlarmTab() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // Fails fast if AppProcess did not rename the process, since the application's
        // main-process setup would otherwise be skipped.
        assertTrue(MainProcessChecker.isMainProcess());
        // Granted before launch so the activity finds the permissions already held.
        shadowOf(app).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.READ_EXTERNAL_STORAGE);
        ShadowLocationManager locations = shadowOf((LocationManager) app.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.NETWORK_PROVIDER, true);
        // Read from the merged manifest, so the test follows whichever activity is the launcher.
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        assertNotNull("no launcher activity in the manifest", launch);
        Class<? extends Activity> launcher =
                Class.forName(launch.getComponent().getClassName()).asSubclass(Activity.class);
        // setup() takes the activity through create, start, postCreate and resume.
        Activity activity = Robolectric.buildActivity(launcher, launch).setup().get();

        StringBuilder started = new StringBuilder();
        Intent service;
        // Drains the queue until empty, so services started while another is being created are
        // handled in the same loop.
        while ((service = shadowOf(app).getNextStartedService()) != null) {
            Class<? extends Service> type =
                    Class.forName(service.getComponent().getClassName()).asSubclass(Service.class);
            ServiceController<? extends Service> controller = Robolectric.buildService(type, service).create();
            // Flags 0 and start id 1, as for a first start.
            controller.startCommand(0, 1);
            started.append(type.getSimpleName()).append(' ');
        }
        // A fix from the network provider, time-stamped now.
        Location here = new Location(LocationManager.NETWORK_PROVIDER);
        here.setLatitude(52.52);
        here.setLongitude(13.405);
        here.setTime(System.currentTimeMillis());
        locations.simulateLocation(here);
        // The forecast comes over the network and is handed to the main thread.
        for (int i = 0; i < 30; i++) {
            Thread.sleep(100);
            shadowOf(Looper.getMainLooper()).idle();
        }

        StringBuilder screen = new StringBuilder();
        describe(activity.getWindow().getDecorView(), screen);
        System.out.println("== " + activity.getClass().getName() + " (services started: " + started + ")");
        System.out.println(screen);
        assertTrue(started.toString().contains("CoreService"));
        assertNotNull(activity.findViewById(R.id.alarm_list_view));
    }

    /**
     * Depth-first walk that skips any view not VISIBLE together with its whole subtree; text views
     * with empty text are left out.
     */
    private static void describe(View view, StringBuilder out) {
        if (view.getVisibility() != View.VISIBLE) {
            return;
        }
        if (view instanceof TextView && ((TextView) view).getText().length() > 0) {
            out.append(view.getClass().getSimpleName()).append(": ").append(((TextView) view).getText()).append('\n');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                describe(((ViewGroup) view).getChildAt(i), out);
            }
        }
    }
}
