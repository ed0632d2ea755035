/*
 * Holds a point in time as separate calendar fields plus an end time in epoch millis, and moves it
 * through Parcels with writeToParcel and CREATOR. The setters check nothing, and the no-argument
 * constructor leaves every field at zero.
 */
package com.norsadex.remind.core.bean;

import android.os.Parcel;
import android.os.Parcelable;

/**
 * Calendar-style value bean read by WakeUp: month is zero-based (Calendar.MONTH), day is
 * DAY_OF_MONTH, hour 0..23. endTime is the epoch millis after which the alarm counts as over.
 */
public class Date implements Parcelable {
    private int year;
    private int month;
    private int day;
    private int hour;
    private int minute;
    private int second;
    private int millisecond;
    private long endTime;

    public Date() {
    }

    /**
     * Reads the fields in exactly the order writeToParcel writes them. A Parcel has no field
     * names, so the two methods must change together.
     */
    protected Date(Parcel in) {
        year = in.readInt();
        month = in.readInt();
        day = in.readInt();
        hour = in.readInt();
        minute = in.readInt();
        second = in.readInt();
        millisecond = in.readInt();
        endTime = in.readLong();
    }

    public int getYear() {
        return year;
    }

    public void setYear(int year) {
        this.year = year;
    }

    public int getMonth() {
        return month;
    }

    public void setMonth(int month) {
        this.month = month;
    }

    public int getDay() {
        return day;
    }

    public void setDay(int day) {
        this.day = day;
    }

    public int getHour() {
        return hour;
    }

    public void setHour(int hour) {
        this.hour = hour;
    }

    public int getMinute() {
        return minute;
    }

    public void setMinute(int minute) {
        this.minute = minute;
    }

    public int getSecond() {
        return second;
    }

    public void setSecond(int second) {
        this.second = second;
    }

    public int getMillisecond() {
        return millisecond;
    }

    public void setMillisecond(int millisecond) {
        this.millisecond = millisecond;
    }

    public long getEndTime() {
        return endTime;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    @Override
    public int describeContents() {
        // No file descriptors are written, so no content flags are set.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(year);
        dest.writeInt(month);
        dest.writeInt(day);
        dest.writeInt(hour);
        dest.writeInt(minute);
        dest.writeInt(second);
        dest.writeInt(millisecond);
        dest.writeLong(endTime);
    }

    /**
     * Parcelable requires CREATOR; the system uses it to rebuild a Date and to make typed arrays.
     */
    public static final Creator<Date> CREATOR = new Creator<Date>() {
        @Override
        public Date createFromParcel(Parcel in) {
            return new Date(in);
        }

        @Override
        public Date[] newArray(int size) {
            return new Date[size];
        }
    };
}
