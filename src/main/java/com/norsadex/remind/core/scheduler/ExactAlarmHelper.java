package com.norsadex.remind.core.scheduler;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.content.Context;
import android.os.Build;

import com.norsadex.remind.AlarmClockApplication;

/**
 * Helper class to manage exact alarm scheduling with Android version compatibility.
 */
public class ExactAlarmHelper {

    /**
     * Set an exact alarm with version-appropriate API.
     * Uses setExactAndAllowWhileIdle on Android M+, setExact on KitKat+, set on older versions.
     */
    public void setAlarm(final long triggerAtMillis, final PendingIntent pendingIntent) {
        // The application context is used so callers need not pass one; the AlarmManager is looked
        // up again on every call.
        AlarmManager alarmManager = (AlarmManager) AlarmClockApplication.getAppContext()
                .getSystemService(Context.ALARM_SERVICE);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // RTC_WAKEUP takes wall-clock millis and wakes the device; the idle-allowed variant
            // can still fire while the device dozes.
            alarmManager.setExactAndAllowWhileIdle(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            alarmManager.setExact(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        } else {
            alarmManager.set(AlarmManager.RTC_WAKEUP, triggerAtMillis, pendingIntent);
        }
    }

    /**
     * Cancel a scheduled alarm.
     */
    public void cancelAlarm(final PendingIntent pendingIntent) {
        AlarmManager alarmManager = (AlarmManager) AlarmClockApplication.getAppContext()
                .getSystemService(Context.ALARM_SERVICE);
        // Cancel matches by the intent's action, data, class and categories, not by its extras.
        alarmManager.cancel(pendingIntent);
    }
}
