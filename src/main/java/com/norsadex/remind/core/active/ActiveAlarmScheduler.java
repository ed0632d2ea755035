/*
 * Records the first-open time in preferences if it is not yet set, then arms an exact wake-up
 * alarm 30 minutes ahead that broadcasts to ActiveReceiver. That receiver calls back into this
 * scheduling, so the alarm re-arms itself on every firing.
 */
package com.norsadex.remind.core.active;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.core.scheduler.ExactAlarmHelper;

/**
 * Schedules the active alarm to trigger 30 minutes from now.
 * Creates or retrieves the app's first run time, then schedules an exact alarm 30 minutes from now.
 */
public class ActiveAlarmScheduler {

    public void scheduleActiveAlarm() {
        long firstOpenTime = AlarmClockApplication.getPreferences().getFirstOpenTime().get();
        // A stored value of zero or below counts as unset; the current time is saved so later
        // calls reuse the same value.
        if (firstOpenTime <= 0) {
            firstOpenTime = System.currentTimeMillis();
            AlarmClockApplication.getPreferences().getFirstOpenTime().put(firstOpenTime);
        }
        // 1800000 ms is 30 minutes.
        long triggerAtTime = 1800000 + System.currentTimeMillis();
        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getAppContext(), ActiveReceiver.class);
        // Putting the first-open time in the data URI makes the intent match across calls, and
        // with request code 0 and FLAG_CANCEL_CURRENT any earlier PendingIntent for it is
        // replaced.
        intent.setData(Uri.parse("content://com.norsadex.remind/active/alarm/" + firstOpenTime));
        PendingIntent pendingIntent = PendingIntent.getBroadcast(
                AlarmClockApplication.getAppContext(),
                0,
                intent,
                PendingIntent.FLAG_CANCEL_CURRENT
        );

        ExactAlarmHelper exactAlarmHelper = new ExactAlarmHelper();
        // Cancelling first means a repeated call replaces the pending alarm rather than adding
        // another.
        exactAlarmHelper.cancelAlarm(pendingIntent);
        exactAlarmHelper.setAlarm(triggerAtTime, pendingIntent);
    }
}
