/*
 * Maps the alarm editor's option codes to display texts and raw resources, and keeps a snooze
 * count per alarm id in a private SharedPreferences file. The receiver reads the count, the snooze
 * flow raises it, and clearSnooze resets it.
 */
package com.norsadex.remind.alarm.util;

import android.content.Context;
import android.content.SharedPreferences;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.core.bean.Date;

import java.util.Locale;

/**
 * The choices the alarm editor offers, their texts, and the per-alarm snooze counter of the
 * current ring cycle. The counter lives in its own preference file, so it survives the process
 * being killed between two snoozes.
 */
public class SnoozeStore {
    /**
     * Codes read by getSoundTypeText: 1 is vibrate, 2 is music, and any other value is ringtone.
     */
    public static final int[] SOUND_TYPES = {0, 1, 2};
    /**
     * RINGTONES and RINGTONE_NAMES are parallel arrays: one position gives a sound and its name,
     * so both must grow together.
     */
    public static final int[] RINGTONES = {R.raw.alarm_ringtone_beep, R.raw.alarm_ringtone_chime};
    private static final int[] RINGTONE_NAMES = {R.string.alarm_ringtone_beep, R.string.alarm_ringtone_chime};
    public static final int[] VOLUMES = {20, 40, 60, 80, 100};
    /**
     * Snooze counts offered in the editor; getSnoozeTimesText shows 0 or less as off.
     */
    public static final int[] SNOOZE_TIMES = {0, 1, 2, 3, 5};
    // minutes
    public static final int[] SNOOZE_DURATIONS = {5, 10, 15, 20, 30};
    /**
     * Codes for getSnoozeAlarmByText: 1 is the volume key, and any other value is screen off.
     */
    public static final int[] SNOOZE_BY = {0, 1};
    /**
     * Codes for getDismissAlarmByText: 1 is shake, 2 is math, and anything else is slide.
     */
    public static final int[] DISMISS_BY = {0, 1, 2};

    private static final String PREFERENCE_NAME = "AlarmSnoozeCount";

    /**
     * Zero-padded hour and minute, so 7 and 5 give "07:05". Digits follow the default locale.
     */
    public static String formatAlarmTime(Date date) {
        return String.format(Locale.getDefault(), "%02d:%02d", date.getHour(), date.getMinute());
    }

    public static String getSoundTypeText(int soundType) {
        switch (soundType) {
            case 1:
                return getString(R.string.alarm_sound_type_vibrate);
            case 2:
                return getString(R.string.alarm_sound_type_music);
            default:
                return getString(R.string.alarm_sound_type_ringtone);
        }
    }

    /**
     * position indexes RINGTONE_NAMES, so an out-of-range position throws
     * ArrayIndexOutOfBoundsException.
     */
    public static String getRingtoneName(int position) {
        return getString(RINGTONE_NAMES[position]);
    }

    public static int getRingtoneResId(int position) {
        return RINGTONES[position];
    }

    public static String getSnoozeTimesText(int times) {
        return times <= 0 ? getString(R.string.alarm_snooze_off)
                : AlarmClockApplication.getAppContext().getString(R.string.alarm_snooze_times, times);
    }

    public static String getSnoozeDurationText(int duration) {
        return AlarmClockApplication.getAppContext().getString(R.string.alarm_snooze_duration, duration);
    }

    public static String getSnoozeAlarmByText(int by) {
        return getString(by == 1 ? R.string.alarm_snooze_by_volume_key : R.string.alarm_snooze_by_screen_off);
    }

    public static String getDismissAlarmByText(int by) {
        switch (by) {
            case 1:
                return getString(R.string.alarm_dismiss_by_shake);
            case 2:
                return getString(R.string.alarm_dismiss_by_math);
            default:
                return getString(R.string.alarm_dismiss_by_slide);
        }
    }

    /**
     * The long literal makes the product long; for example, 5 gives 300000.
     */
    public static long snoozeDurationToMillis(int snoozeDuration) {
        return snoozeDuration * 60000L;
    }

    /**
     * An alarm that was never snoozed, or has been cleared, has no key and reads 0.
     */
    public static int getSnoozeCount(String alarmId) {
        return getPreferences().getInt(String.valueOf(alarmId), 0);
    }

    public static void increaseSnoozeCount(String alarmId) {
        // Reads the current count and stores it plus one; apply() writes it to disk in the
        // background.
        getPreferences().edit().putInt(String.valueOf(alarmId), getSnoozeCount(alarmId) + 1).apply();
    }

    public static void clearSnooze(String alarmId) {
        // Removing the key brings getSnoozeCount back to its default of 0.
        getPreferences().edit().remove(String.valueOf(alarmId)).apply();
    }

    private static SharedPreferences getPreferences() {
        return AlarmClockApplication.getAppContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
    }

    private static String getString(int resId) {
        return AlarmClockApplication.getAppContext().getString(resId);
    }
}
