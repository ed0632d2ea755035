/*
 * Keeps the analog clock widgets current. onEnabled arms a repeating RTC alarm that sends
 * ACTION_APPWIDGET_UPDATE to this provider each minute. onReceive expands that broadcast, which
 * carries no ids, to every placed widget, and onUpdate renders one bitmap and pushes it to each
 * id. onDisabled cancels the alarm through an equal PendingIntent.
 */
package com.norsadex.remind.alarm.widget;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.widget.RemoteViews;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.widget.view.AnalogClockView;
import com.norsadex.remind.analytics.AnalogWidgetEvents;

import java.util.Calendar;

/**
 * The analog clock home-screen widget. Each update draws an AnalogClockView set to the current
 * time into a square bitmap; while a widget is placed, a broadcast every minute redraws them all.
 */
public class AnalogClockWidgetProvider extends AppWidgetProvider {
    private static final int SIZE = 240;

    @Override
    public void onReceive(Context context, Intent intent) {
        // The base class handles update broadcasts that carry widget ids, as well as the enable
        // and disable callbacks.
        super.onReceive(context, intent);
        // The minute broadcast names no widgets: all of this provider's are redrawn.
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(intent.getAction())
                && !intent.hasExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS)) {
            AppWidgetManager manager = AppWidgetManager.getInstance(context);
            onUpdate(context, manager, manager.getAppWidgetIds(new ComponentName(context, AnalogClockWidgetProvider.class)));
        }
    }

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        // One bitmap per update is shared by all ids. The view is never attached to a window, so
        // layout is what gives it its size.
        AnalogClockView clock = new AnalogClockView(context);
        clock.setTime(Calendar.getInstance());
        clock.layout(0, 0, SIZE, SIZE);
        Bitmap bitmap = Bitmap.createBitmap(SIZE, SIZE, Bitmap.Config.ARGB_8888);
        clock.draw(new Canvas(bitmap));
        for (int appWidgetId : appWidgetIds) {
            RemoteViews views = new RemoteViews(context.getPackageName(), R.layout.widget_analog_clock);
            views.setImageViewBitmap(R.id.widget_analog_clock_image, bitmap);
            appWidgetManager.updateAppWidget(appWidgetId, views);
        }
    }

    @Override
    public void onEnabled(Context context) {
        AnalogWidgetEvents.logEnable();
        long now = System.currentTimeMillis();
        // RTC doesn't wake the device. The first trigger is the next whole minute (for example,
        // 12:00:42.5 gives 12:01:00.0), and then it repeats every 60000 ms.
        getAlarmManager(context).setRepeating(AlarmManager.RTC, now - now % 60000 + 60000, 60000,
                getMinuteBroadcast(context));
    }

    @Override
    public void onDisabled(Context context) {
        AnalogWidgetEvents.logDisable();
        getAlarmManager(context).cancel(getMinuteBroadcast(context));
    }

    private static AlarmManager getAlarmManager(Context context) {
        return (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
    }

    private static PendingIntent getMinuteBroadcast(Context context) {
        Intent intent = new Intent(context, AnalogClockWidgetProvider.class)
                .setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        // The same request code and intent make this equal to the armed PendingIntent, so cancel
        // in onDisabled finds it; FLAG_UPDATE_CURRENT reuses it.
        return PendingIntent.getBroadcast(context, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
    }
}
