/*
 * Handles the 30-minute alarm broadcast by re-arming that alarm and then rescheduling all alarms
 * and reminders. Each step has its own try, so a failure in the first still lets the second run;
 * exceptions are only logged.
 */
package com.norsadex.remind.core.active;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.core.scheduler.ReminderScheduler;

public class ActiveReceiver extends BroadcastReceiver {
    @Override
    public void onReceive(Context context, Intent intent) {
        try {
            ActiveAlarmStarter activeAlarmStarter = new ActiveAlarmStarter();
            activeAlarmStarter.schedule();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        try {
            ReminderScheduler reminderScheduler = new ReminderScheduler();
            reminderScheduler.scheduleAll();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
}
