/*
 * Robolectric tests for the analog clock home-screen widget, drawn with native graphics so that
 * real pixels can be read. The enable broadcast must make the provider schedule a repeating minute
 * alarm aimed at itself. Placing the widget must draw a bitmap whose minute hand shows the current
 * minute. Firing the alarm must replace that bitmap, and the disable broadcast must cancel the
 * alarm. shownClock and pixel read the bitmap, and minuteBroadcast finds the provider's alarm.
 */
package com.norsadex.remind.alarm.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Color;
import android.graphics.drawable.BitmapDrawable;
import android.os.Looper;
import android.widget.ImageView;

import com.norsadex.remind.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager.ScheduledAlarm;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.util.Calendar;

/**
 * The home screen's part is played through Robolectric's AppWidgetManager: it places the widget,
 * and sends the provider the enable and disable broadcasts.
 */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AnalogClockWidgetJobsTest {
    private final Application app = RuntimeEnvironment.getApplication();

    /**
     * The view comes from what the shadow manager inflated for this widget id. The image's
     * drawable holds the bitmap that the provider drew.
     */
    private Bitmap shownClock(ShadowAppWidgetManager widgets, int id) {
        ImageView image = (ImageView) widgets.getViewFor(id).findViewById(R.id.widget_analog_clock_image);
        return ((BitmapDrawable) image.getDrawable()).getBitmap();
    }

    /** The colour at a part of the radius from the centre, turned degrees clockwise from twelve. */
    private static int pixel(Bitmap clock, float degrees, float part) {
        // Assumes a square bitmap with its centre at (radius, radius). x grows with sine, and y
        // shrinks with cosine because screen y points down. For example, 90 degrees at part 0.5
        // gives (1.5 × radius, radius).
        float radius = clock.getWidth() / 2f;
        double angle = Math.toRadians(degrees);
        return clock.getPixel((int) (radius + Math.sin(angle) * radius * part),
                (int) (radius - Math.cos(angle) * radius * part));
    }

    /**
     * Returns the first scheduled alarm whose intent targets the provider, or null once it has
     * been cancelled.
     */
    private ScheduledAlarm minuteBroadcast() {
        AlarmManager manager = (AlarmManager) app.getSystemService(Context.ALARM_SERVICE);
        for (ScheduledAlarm scheduled : shadowOf(manager).getScheduledAlarms()) {
            Intent intent = shadowOf(scheduled.operation).getSavedIntent();
            if (AnalogClockWidgetProvider.class.getName().equals(intent.getComponent().getClassName())) {
                return scheduled;
            }
        }
        return null;
    }

    @Test
    public void aPlacedWidgetShowsTheClockAtTheCurrentTimeAndRedrawsEveryMinute() throws Exception {
        ComponentName provider = new ComponentName(app, AnalogClockWidgetProvider.class);
        long now = System.currentTimeMillis();
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_ENABLED).setComponent(provider));
        // sendBroadcast only queues the broadcast, so the looper must be idled before the provider
        // has scheduled anything.
        shadowOf(Looper.getMainLooper()).idle();
        ScheduledAlarm minute = minuteBroadcast();
        assertEquals(60000, minute.interval);
        // The first trigger must fall on a whole minute, within the next 60 s, and then repeat
        // every 60000 ms.
        assertEquals(0, minute.triggerAtTime % 60000);
        assertTrue(minute.triggerAtTime > now && minute.triggerAtTime <= now + 60000);

        ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
        // The minute is read before and after placing the widget, because the clock may tick over
        // while it is drawn.
        int before = Calendar.getInstance().get(Calendar.MINUTE);
        int id = widgets.createWidget(AnalogClockWidgetProvider.class, R.layout.widget_analog_clock);
        int after = Calendar.getInstance().get(Calendar.MINUTE);
        Bitmap clock = shownClock(widgets, id);
        // Beyond the hour hand's reach, only the red minute hand crosses the white dial.
        int minuteHand = pixel(clock, before * 6, 0.65f) == Color.RED ? before : after;
        assertEquals(Color.RED, pixel(clock, minuteHand * 6, 0.65f));
        // The point opposite the hand, 180 degrees round at the same radius, must be bare white
        // dial.
        assertEquals(Color.WHITE, pixel(clock, minuteHand * 6 + 180, 0.65f));
        // The corner lies outside the round face, so it must be left transparent.
        assertEquals(Color.TRANSPARENT, clock.getPixel(0, 0));

        // Sending the repeating operation stands in for the next minute tick. It must install a
        // new bitmap, not redraw the old one.
        minute.operation.send();
        shadowOf(Looper.getMainLooper()).idle();
        assertNotSame(clock, shownClock(widgets, id));

        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_DISABLED).setComponent(provider));
        shadowOf(Looper.getMainLooper()).idle();
        // After the disable broadcast the provider's alarm must no longer be scheduled.
        assertNull(minuteBroadcast());
    }
}
