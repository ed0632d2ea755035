/*
 * Checks the next trigger time an Alarm computes for each repeat type. Each expectation is built
 * from local midnights around the current date, and some checks depend on the default locale and
 * time zone set just before them.
 */
package com.norsadex.remind.core;

import static org.junit.Assert.assertEquals;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.core.bean.Date;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.Locale;
import java.util.TimeZone;

/**
 * WakeUp.getStartTime: the next trigger for each repeat type.
 */
@RunWith(RobolectricTestRunner.class)
public class WakeUpRulesTest {

    /**
     * Gives midnight of the current local day, moved by addDays. The fields are cleared before
     * adding, so every result is a 00:00 instant in whatever default zone is set when it is
     * called.
     */
    private static Calendar today(int addDays) {
        Calendar day = Calendar.getInstance();
        day.set(Calendar.HOUR_OF_DAY, 0);
        day.set(Calendar.MINUTE, 0);
        day.set(Calendar.SECOND, 0);
        day.set(Calendar.MILLISECOND, 0);
        day.add(Calendar.DATE, addDays);
        return day;
    }

    /**
     * Only the year, month and day of stored reach the alarm. The weeks list is set only when
     * weekday numbers are passed; otherwise the alarm keeps its own default.
     */
    private static long next(int repeatType, Calendar stored, Integer... weeks) {
        Date date = new Date();
        date.setYear(stored.get(Calendar.YEAR));
        date.setMonth(stored.get(Calendar.MONTH));
        date.setDay(stored.get(Calendar.DAY_OF_MONTH));
        Alarm alarm = new Alarm();
        alarm.setId("1");
        alarm.setDate(date);
        alarm.setRepeatType(repeatType);
        if (weeks.length > 0) {
            ArrayList<Integer> list = new ArrayList<>();
            for (Integer week : weeks) {
                list.add(week);
            }
            alarm.setWeeks(list);
        }
        return alarm.getStartTime();
    }

    /**
     * Gives today's midnight advanced by amount of field. Calendar clamps month and year steps to
     * the last valid day, so on the 31st one month ahead lands on the last day of a shorter month.
     */
    private static long plus(int field, int amount) {
        Calendar day = today(0);
        day.add(field, amount);
        return day.getTimeInMillis();
    }

    @Test
    public void nextTriggerPerRepeatType() {
        Locale.setDefault(Locale.US);
        long tomorrow = today(1).getTimeInMillis();
        // These are Calendar DAY_OF_WEEK numbers, Sunday 1 to Saturday 7, which is the form the
        // weeks lists below are given in.
        int todayWeekday = today(0).get(Calendar.DAY_OF_WEEK);
        int tomorrowWeekday = today(1).get(Calendar.DAY_OF_WEEK);

        // every stored time below is 00:00, already passed today
        assertEquals(tomorrow, next(0, today(0)));
        assertEquals(-1L, next(1, today(0)));
        assertEquals(tomorrow, next(1, today(1)));
        assertEquals(tomorrow, next(2, today(-5)));
        assertEquals(plus(Calendar.DATE, 7), next(3, today(0)));
        assertEquals(tomorrow, next(3, today(1)));
        assertEquals(plus(Calendar.DATE, 6), next(3, today(-1)));
        assertEquals(plus(Calendar.MONTH, 1), next(4, today(0)));
        assertEquals(plus(Calendar.YEAR, 1), next(5, today(0)));
        assertEquals(-1L, next(6, today(0)));
        assertEquals(tomorrow, next(7, today(0), tomorrowWeekday));
        assertEquals(plus(Calendar.DATE, 7), next(7, today(0), todayWeekday));
        assertEquals(tomorrow, next(0, today(0), tomorrowWeekday));

        // Where weeks start on Monday, a weekly Sunday alarm still rings this week's Sunday.
        Locale.setDefault(Locale.GERMANY);
        TimeZone zone = TimeZone.getDefault();
        try {
            // a zone where today is not Sunday: UTC-12 and UTC+14 never share a weekday
            TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT+12"));
            // If today were Sunday, the stored day below would be today itself, and the check
            // would reduce to the plain seven-day case.
            if (today(0).get(Calendar.DAY_OF_WEEK) == Calendar.SUNDAY) {
                TimeZone.setDefault(TimeZone.getTimeZone("Etc/GMT-14"));
            }
            int weekday = today(0).get(Calendar.DAY_OF_WEEK);
            // The stored day is the last Sunday. On a Wednesday, weekday is 4, so the stored day
            // is today minus 3 and the expected trigger is today plus 4, the coming Sunday.
            assertEquals(plus(Calendar.DATE, 8 - weekday), next(3, today(1 - weekday)));
        } finally {
            TimeZone.setDefault(zone);
        }
    }
}
