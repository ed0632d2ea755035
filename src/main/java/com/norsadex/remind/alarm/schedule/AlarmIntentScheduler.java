/*
 * Schedules and cancels an exact system alarm that broadcasts to AlarmHandleReceiver, carrying the
 * serialized alarm under the ALARM extra.
 */
package com.norsadex.remind.alarm.schedule;

import android.app.PendingIntent;
import android.content.Intent;
import android.net.Uri;
import android.support.annotation.NonNull;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.receiver.AlarmHandleReceiver;
import com.norsadex.remind.alarm.util.AlarmSerializer;
import com.norsadex.remind.core.scheduler.ExactAlarmHelper;

/**
 * 闹铃调度
 */
public class AlarmIntentScheduler {
    public void scheduleAt(long scheduledTime, @NonNull Alarm alarm) {
        // Any earlier pending trigger for this alarm is cancelled first, so rescheduling replaces
        // a trigger rather than adding one.
        cancelAlarm(alarm);
        ExactAlarmHelper helper = new ExactAlarmHelper();
        helper.setAlarm(scheduledTime, createPendingIntent(alarm));
    }

    private PendingIntent createPendingIntent(@NonNull Alarm alarm) {
        Intent intent = new Intent();
        intent.setClass(AlarmClockApplication.getAppContext(), AlarmHandleReceiver.class);
        // The id in the data URI makes intents for different alarms distinct, since intent
        // matching compares data but not extras. The same alarm always yields a matching intent,
        // which is what cancelling relies on.
        Uri uri = Uri.parse("content://com.norsadex.remind/alarm/" + alarm.getId());
        intent.setData(uri);
        intent.putExtra("ALARM", AlarmSerializer.serialize(alarm));
        // FLAG_CANCEL_CURRENT drops any existing match and creates a new one holding the latest
        // serialized alarm.
        return PendingIntent.getBroadcast(AlarmClockApplication.getAppContext(), 0, intent, PendingIntent.FLAG_CANCEL_CURRENT);
    }

    public void cancelAlarm(Alarm alarm) {
        ExactAlarmHelper helper = new ExactAlarmHelper();
        helper.cancelAlarm(createPendingIntent(alarm));
    }
}
