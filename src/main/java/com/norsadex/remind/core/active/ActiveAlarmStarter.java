package com.norsadex.remind.core.active;

import com.norsadex.remind.CrashReporter;

/**
 * Entry point to schedule the active alarm.
 * Delegates to ActiveAlarmScheduler for the actual scheduling logic.
 */
public class ActiveAlarmStarter {

    public void schedule() {
        // Exceptions are logged, not thrown, so AppStartup.start goes on with the steps after this
        // one.
        try {
            ActiveAlarmScheduler activeAlarmScheduler = new ActiveAlarmScheduler();
            activeAlarmScheduler.scheduleActiveAlarm();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
}
