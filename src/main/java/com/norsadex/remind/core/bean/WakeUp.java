/*
 * Holds a wake-up's id, date, weekday list and repeat-type code, and computes its next trigger
 * time in epoch milliseconds. getStartTime checks available(), then picks one private calculator
 * by repeat type. Each calculator starts a Calendar at the current time and overlays fields of the
 * stored date; repeating types then advance one period when the result is not in the future.
 * Subclasses supply the Parcelable part, and toJson serialises the fields with Gson.
 */
package com.norsadex.remind.core.bean;

import android.os.Parcelable;

import com.google.gson.Gson;

import java.util.ArrayList;
import java.util.Calendar;

public abstract class WakeUp implements Parcelable {
    protected String id;
    protected Date date;
    /**
     * Weekday numbers compared with Calendar.DAY_OF_WEEK values, where Sunday is 1 and Saturday is
     * 7.
     */
    protected ArrayList<Integer> weeks;
    /**
     * Codes 0 to 7 are read by the isRepeatType methods below; any other value falls through to
     * the none calculation in getStartTime.
     */
    protected int repeatType;

    public WakeUp() {
    }

    public String getId() {
        return this.id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public Date getDate() {
        return this.date;
    }

    public void setDate(Date date) {
        this.date = date;
    }

    public ArrayList<Integer> getWeeks() {
        return this.weeks;
    }

    public void setWeeks(ArrayList<Integer> weeks) {
        this.weeks = weeks;
    }

    public int getRepeatType() {
        return this.repeatType;
    }

    public void setRepeatType(int repeatType) {
        this.repeatType = repeatType;
    }

    /**
     * Both id and date must be set before any start time is computed; otherwise getStartTime
     * returns -1.
     */
    public boolean available() {
        return null != this.getId() && null != this.getDate();
    }

    public boolean isRepeatTypeNone() {
        return this.getRepeatType() == 0;
    }

    public boolean isRepeatTypeTimeNo() {
        return this.getRepeatType() == 1;
    }

    public boolean isRepeatTypeTimeDaily() {
        return this.getRepeatType() == 2;
    }

    public boolean isRepeatTypeTimeWeekly() {
        return this.getRepeatType() == 3;
    }

    public boolean isRepeatTypeTimeMonthly() {
        return this.getRepeatType() == 4;
    }

    public boolean isRepeatTypeTimeYearly() {
        return this.getRepeatType() == 5;
    }

    public boolean isRepeatTypeWeeksNo() {
        return this.getRepeatType() == 6;
    }

    public boolean isRepeatTypeWeeksYes() {
        // Type 0 with a non-empty weeks list is treated as the weekday type, so it counts as
        // repeating and is sent to getWeeksYesStartTime.
        return this.getRepeatType() == 7 || this.isRepeatTypeNone() && this.getWeeks() != null && !this.getWeeks().isEmpty();
    }

    public boolean isRepeat() {
        // Codes 1 and 6, type 0 without weekdays, and unknown codes are not repeating.
        return this.isRepeatTypeTimeDaily() || this.isRepeatTypeTimeWeekly() || this.isRepeatTypeTimeMonthly() || this.isRepeatTypeTimeYearly() || this.isRepeatTypeWeeksYes();
    }

    // Next trigger time in millis for the current repeat type, or -1 when there is none
    public long getStartTime() {
        // Type 6 is tested before the weekday case, and type 0 with weekdays is caught by
        // isRepeatTypeWeeksYes before the none fallback is reached.
        return !this.available() ? -1L : (this.isRepeatTypeTimeNo() ? this.getTimeNoStartTime() : (this.isRepeatTypeTimeDaily() ? this.getTimeDailyStartTime() : (this.isRepeatTypeTimeWeekly() ? this.getTimeWeeklyStartTime() : (this.isRepeatTypeTimeMonthly() ? this.getTimeMonthlyStartTime() : (this.isRepeatTypeTimeYearly() ? this.getTimeYearlyStartTime() : (this.isRepeatTypeWeeksNo() ? this.getWeeksNoStartTime() : (this.isRepeatTypeWeeksYes() ? this.getWeeksYesStartTime() : this.getNoneStartTime())))))));
    }

    private long getTimeNoStartTime() {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, this.getDate().getYear());
        ca.set(Calendar.MONTH, this.getDate().getMonth());
        ca.set(Calendar.DAY_OF_MONTH, this.getDate().getDay());
        ca.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
        ca.set(Calendar.MINUTE, this.getDate().getMinute());
        ca.set(Calendar.SECOND, this.getDate().getSecond());
        ca.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
        long time = ca.getTimeInMillis();
        // One-shot: a time already reached yields -1 rather than being moved forward.
        return time <= System.currentTimeMillis() ? -1L : time;
    }

    private long getTimeDailyStartTime() {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
        ca.set(Calendar.MINUTE, this.getDate().getMinute());
        ca.set(Calendar.SECOND, this.getDate().getSecond());
        ca.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
        long time = ca.getTimeInMillis();
        // Example: stored 07:00 and now 08:15 gives today at 07:00, which is past, so tomorrow at
        // 07:00 is returned. A time equal to now also counts as past.
        if (time <= System.currentTimeMillis()) {
            ca.add(Calendar.DATE, 1);
            time = ca.getTimeInMillis();
        }

        return time;
    }

    private long getTimeWeeklyStartTime() {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.YEAR, this.getDate().getYear());
        ca.set(Calendar.MONTH, this.getDate().getMonth());
        ca.set(Calendar.DAY_OF_MONTH, this.getDate().getDay());
        ca.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
        ca.set(Calendar.MINUTE, this.getDate().getMinute());
        ca.set(Calendar.SECOND, this.getDate().getSecond());
        ca.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
        // Only the weekday and time of the stored date are kept. The week starts on Sunday, as the
        // comparison of weekday numbers below assumes, whatever the locale's first day is.
        int week = ca.get(Calendar.DAY_OF_WEEK);
        ca = Calendar.getInstance();
        ca.setFirstDayOfWeek(Calendar.SUNDAY);
        // Example: stored Friday (6) with today Wednesday (4) sets this week's Friday; stored
        // Monday (2) with today Wednesday sets this week's past Monday, so a week is added.
        if (week >= ca.get(Calendar.DAY_OF_WEEK)) {
            ca.set(Calendar.DAY_OF_WEEK, week);
        } else {
            ca.set(Calendar.DAY_OF_WEEK, week);
            ca.add(Calendar.WEEK_OF_YEAR, 1);
        }

        ca.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
        ca.set(Calendar.MINUTE, this.getDate().getMinute());
        ca.set(Calendar.SECOND, this.getDate().getSecond());
        ca.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
        long time = ca.getTimeInMillis();
        // Handles the same weekday later in the day: once its time has passed, it moves one week
        // on.
        if (time <= System.currentTimeMillis()) {
            ca.add(Calendar.WEEK_OF_YEAR, 1);
            time = ca.getTimeInMillis();
        }

        return time;
    }

    private long getTimeMonthlyStartTime() {
        Calendar ca = Calendar.getInstance();
        // Example: stored day 15 and today the 20th gives the 15th of this month, which is past,
        // so the 15th of next month is returned.
        ca.set(Calendar.DAY_OF_MONTH, this.getDate().getDay());
        ca.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
        ca.set(Calendar.MINUTE, this.getDate().getMinute());
        ca.set(Calendar.SECOND, this.getDate().getSecond());
        ca.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
        long time = ca.getTimeInMillis();
        if (time <= System.currentTimeMillis()) {
            ca.add(Calendar.MONTH, 1);
            time = ca.getTimeInMillis();
        }

        return time;
    }

    private long getTimeYearlyStartTime() {
        Calendar ca = Calendar.getInstance();
        // Same pattern for a yearly date: this year's month and day at the stored time, or next
        // year's once that has passed.
        ca.set(Calendar.MONTH, this.getDate().getMonth());
        ca.set(Calendar.DAY_OF_MONTH, this.getDate().getDay());
        ca.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
        ca.set(Calendar.MINUTE, this.getDate().getMinute());
        ca.set(Calendar.SECOND, this.getDate().getSecond());
        ca.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
        long time = ca.getTimeInMillis();
        if (time <= System.currentTimeMillis()) {
            ca.add(Calendar.YEAR, 1);
            time = ca.getTimeInMillis();
        }

        return time;
    }

    private long getWeeksNoStartTime() {
        // Type 6 has no start time, so getStartTime always returns -1 for it.
        return -1L;
    }

    // Walks forward day by day until a selected weekday has a future trigger time
    private long getWeeksYesStartTime() {
        Calendar calendar = Calendar.getInstance();

        // Nine days from today are checked, so each weekday is reached at least once even after
        // today's time has passed. Example: weeks holds only Monday (2) and it is Monday after the
        // time, so index 0 fails the future check and index 7 returns next Monday.
        for(int index = 0; index <= 8; ++index) {
            int week = calendar.get(Calendar.DAY_OF_WEEK);
            if (this.getWeeks().contains(week)) {
                calendar.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
                calendar.set(Calendar.MINUTE, this.getDate().getMinute());
                calendar.set(Calendar.SECOND, this.getDate().getSecond());
                calendar.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
                long time = calendar.getTimeInMillis();
                if (time > System.currentTimeMillis()) {
                    return time;
                }
            }

            calendar.add(Calendar.DATE, 1);
        }

        // Reached when weeks holds no value from 1 to 7.
        return -1L;
    }

    /**
     * Same as the daily calculation: today at the stored time, or tomorrow when that has passed.
     */
    private long getNoneStartTime() {
        Calendar ca = Calendar.getInstance();
        ca.set(Calendar.HOUR_OF_DAY, this.getDate().getHour());
        ca.set(Calendar.MINUTE, this.getDate().getMinute());
        ca.set(Calendar.SECOND, this.getDate().getSecond());
        ca.set(Calendar.MILLISECOND, this.getDate().getMillisecond());
        long time = ca.getTimeInMillis();
        if (time <= System.currentTimeMillis()) {
            ca.add(Calendar.DATE, 1);
            time = ca.getTimeInMillis();
        }

        return time;
    }

    public String toJson() {
        Gson gson = new Gson();
        // Gson serialises the fields of the runtime subclass, including these protected ones.
        return gson.toJson(this);
    }
}
