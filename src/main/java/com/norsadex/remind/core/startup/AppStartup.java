/*
 * Runs app startup and shutdown around one context. start registers a battery receiver, schedules
 * the 30-minute active alarm, weather alerts and weather updates, reschedules all alarms and
 * reminders, and loads themes. stop unregisters the receiver through the same
 * BatteryReceiverManager instance.
 */
package com.norsadex.remind.core.startup;

import android.content.Context;

import com.norsadex.remind.battery.BatteryReceiverManager;
import com.norsadex.remind.core.active.ActiveAlarmStarter;
import com.norsadex.remind.core.scheduler.ReminderScheduler;
import com.norsadex.remind.theme.loader.ThemeLoader;
import com.norsadex.remind.weather.alert.schedule.WeatherAlertScheduler;
import com.norsadex.remind.weather.update.schedule.WeatherUpdater;

public class AppStartup {
    private Context context;
    private BatteryReceiverManager batteryTracker;

    public AppStartup(Context context) {
        this.context = context;
        batteryTracker = new BatteryReceiverManager();
    }

    public void start() {
        // ActiveAlarmStarter and ReminderScheduler.scheduleAll log their own exceptions, so a
        // failure inside them does not stop the later steps.
        batteryTracker.register(context);
        ActiveAlarmStarter activeAlarmStarter = new ActiveAlarmStarter();
        activeAlarmStarter.schedule();
        WeatherAlertScheduler weatherAlertScheduler = new WeatherAlertScheduler();
        weatherAlertScheduler.schedule();
        WeatherUpdater weatherUpdater = new WeatherUpdater();
        weatherUpdater.schedule();
        ReminderScheduler reminderScheduler = new ReminderScheduler();
        reminderScheduler.scheduleAll();
        ThemeLoader.loadThemes();
    }

    public void stop() {
        batteryTracker.unregister(context);
    }
}
