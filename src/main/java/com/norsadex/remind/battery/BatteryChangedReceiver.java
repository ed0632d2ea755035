/*
 * Shows a low-battery tip at most once per day. The tip needs a battery change at or below 15
 * percent, a time between 20:00 and 23:59:59 local time, and at least one switched-on alarm set
 * before 10 o'clock. The day of the last tip is stored in AppPreferences as that day's midnight
 * timestamp and compared with today's midnight.
 */
package com.norsadex.remind.battery;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.BatteryManager;
import android.os.Bundle;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.common.NotificationUtils;

import java.util.Calendar;
import java.util.List;

public class BatteryChangedReceiver extends BroadcastReceiver {

    @Override
    public void onReceive(Context context, Intent intent) {
        if (intent != null && Intent.ACTION_BATTERY_CHANGED.equals(intent.getAction())) {
            Bundle extras = intent.getExtras();
            if (extras != null) {
                int level = extras.getInt(BatteryManager.EXTRA_LEVEL);
                int scale = extras.getInt(BatteryManager.EXTRA_SCALE);
                // Takes level over scale as a fraction: 12 of 100 gives 0.12 and passes. A scale
                // of 0 gives NaN or infinity, and both fail this test.
                if ((float) level / scale <= 0.15f) {
                    long lastCheckTime = getLastCheckTime();
                    long startOfDay = getStartOfDay();
                    // Passes only when no tip has been stored for today. After a tip the stored
                    // value equals today's midnight, so this stays false until the next midnight.
                    if (startOfDay > lastCheckTime) {
                        long now = currentTime();
                        long windowStart = getWindowStart();
                        long windowEnd = getWindowEnd();

                        // The day is marked only when the tip is shown. A low-battery change at
                        // 18:00 records nothing, so a later one inside the window can still
                        // notify.
                        if (now >= windowStart && now <= windowEnd && hasEarlyOpenAlarm()) {
                            saveLastCheckTime(startOfDay);
                            NotificationUtils.showNotification(AlarmClockApplication.getAppContext().getString(R.string.battery_low_tip));
                        }

                    }
                }
            }
        }
    }

    private long getLastCheckTime() {
        return new AppPreferences(AlarmClockApplication.getAppContext()).getBatteryLowTipDate().get();
    }

    /**
     * Timestamp of today's 00:00:00.
     */
    private long getStartOfDay() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 0);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        calendar.set(Calendar.MILLISECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long currentTime() {
        return System.currentTimeMillis();
    }

    private long getWindowStart() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 20);
        calendar.set(Calendar.MINUTE, 0);
        calendar.set(Calendar.SECOND, 0);
        return calendar.getTimeInMillis();
    }

    private long getWindowEnd() {
        Calendar calendar = Calendar.getInstance();
        calendar.set(Calendar.HOUR_OF_DAY, 23);
        calendar.set(Calendar.MINUTE, 59);
        calendar.set(Calendar.SECOND, 59);
        return calendar.getTimeInMillis();
    }

    /**
     * Returns true as soon as any switched-on alarm has an hour below 10 (0 through 9). An empty
     * or null list gives false, and so does a failure while loading, which is logged.
     */
    private boolean hasEarlyOpenAlarm() {
        try {
            AlarmRepository repository = new AlarmRepository();
            List<Alarm> alarms = repository.getAlarms();
            if (alarms != null && !alarms.isEmpty()) {
                for (Alarm alarm : alarms) {
                    if (alarm.isOpened() && alarm.getDate().getHour() < 10) {
                        return true;
                    }
                }
                return false;
            }
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        return false;
    }

    private void saveLastCheckTime(long date) {
        new AppPreferences(AlarmClockApplication.getAppContext()).getBatteryLowTipDate().put(date);
    }
}
