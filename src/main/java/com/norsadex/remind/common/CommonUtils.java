/*
 * Static helpers over the application context: localized weekday and month names from string
 * resources, a short one-shot vibration, the default locale's country and language codes, and
 * color lookup by resource id. Name lookups take Calendar constants and fall back to Sunday or
 * January for any value outside their range.
 */
package com.norsadex.remind.common;

import android.content.Context;
import android.os.Vibrator;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;

import java.util.Calendar;
import java.util.Locale;

public class CommonUtils {

    /**
     * Expects Calendar.SUNDAY (1) through Calendar.SATURDAY (7). A value of 0 or 8 falls through
     * to the default and returns the Sunday string.
     */
    public static String getWeekdayName(int day) {
        switch (day) {
            case Calendar.SUNDAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_sunday);
            case Calendar.MONDAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_monday);
            case Calendar.TUESDAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_tuesday);
            case Calendar.WEDNESDAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_wednesday);
            case Calendar.THURSDAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_thursday);
            case Calendar.FRIDAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_friday);
            case Calendar.SATURDAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_saturday);
            default:
                return AlarmClockApplication.getAppContext().getString(R.string.common_sunday);
        }
    }

    /**
     * Calendar months are zero-based, with JANUARY as 0 and DECEMBER as 11. A 1-based month of 1
     * returns the February string, and 12 falls back to January.
     */
    public static String getMonthName(int month) {
        switch (month) {
            case Calendar.JANUARY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_january);
            case Calendar.FEBRUARY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_february);
            case Calendar.MARCH:
                return AlarmClockApplication.getAppContext().getString(R.string.common_march);
            case Calendar.APRIL:
                return AlarmClockApplication.getAppContext().getString(R.string.common_april);
            case Calendar.MAY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_may);
            case Calendar.JUNE:
                return AlarmClockApplication.getAppContext().getString(R.string.common_june);
            case Calendar.JULY:
                return AlarmClockApplication.getAppContext().getString(R.string.common_july);
            case Calendar.AUGUST:
                return AlarmClockApplication.getAppContext().getString(R.string.common_august);
            case Calendar.SEPTEMBER:
                return AlarmClockApplication.getAppContext().getString(R.string.common_september);
            case Calendar.OCTOBER:
                return AlarmClockApplication.getAppContext().getString(R.string.common_october);
            case Calendar.NOVEMBER:
                return AlarmClockApplication.getAppContext().getString(R.string.common_november);
            case Calendar.DECEMBER:
                return AlarmClockApplication.getAppContext().getString(R.string.common_december);
            default:
                return AlarmClockApplication.getAppContext().getString(R.string.common_january);
        }
    }

    public static void vibrate() {
        Vibrator vibrator = (Vibrator) AlarmClockApplication.getAppContext().getSystemService(Context.VIBRATOR_SERVICE);
        // The pattern alternates off and on times in milliseconds: wait 0 ms, then vibrate 300 ms.
        long[] pattern = { 0, 300 };
        // A repeat index of -1 plays the pattern once.
        vibrator.vibrate(pattern, -1);
    }

    /**
     * Reads the default locale on each call, so a locale change shows on the next call. For
     * English in the United States these give US and en.
     */
    public static String getCountry() {
        return Locale.getDefault().getCountry();
    }

    public static String getLanguage() {
        return Locale.getDefault().getLanguage();
    }

    /**
     * Resolves through the application context's resources, so no activity theme applies.
     */
    public static int getColor(int resId) {
        return AlarmClockApplication.getAppContext().getResources().getColor(resId);
    }
}
