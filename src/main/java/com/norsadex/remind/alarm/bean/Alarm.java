/*
 * Carries one alarm's settings on top of the inherited id, date, weekday list and repeat type, and
 * moves them between screens as a Parcelable. The parcel constructor reads the fields in exactly
 * the order writeToParcel writes them, so a field added to one must go at the same place in the
 * other. computeTimeLeft and computeEndDate both build on the inherited start time. The first
 * gives the countdown the list shows; the second fixes the end the list checks for missed one-shot
 * alarms.
 */
package com.norsadex.remind.alarm.bean;

import android.os.Parcel;

import com.norsadex.remind.core.bean.Date;
import com.norsadex.remind.core.bean.WakeUp;

import java.util.ArrayList;

/**
 * One alarm as the editor sets it and the repository stores it (Gson JSON of this bean).
 * soundType 0 ringtone, 1 vibrate, 2 music; snoozeTimes 0 means no snooze; snoozeDuration is in
 * minutes; snoozeBy 0 screen off, 1 volume key; dismissBy 0 slide, 1 shake, 2 math.
 */
public class Alarm extends WakeUp {
    private String name;
    /**
     * Travels as 1 or 0 in the parcel, because writeToParcel stores it with writeInt.
     */
    private boolean opened;
    private int soundType;
    private int ringtone;
    private String musicName;
    private String musicPath;
    private int volume;
    private int snoozeTimes;
    private int snoozeDuration;
    private int snoozeBy;
    private int dismissBy;

    public Alarm() {
    }

    /**
     * Reads the inherited fields first, then this class's own, in the same order writeToParcel
     * writes them; a mismatch would shift every later value.
     */
    protected Alarm(Parcel in) {
        id = in.readString();
        date = in.readParcelable(Date.class.getClassLoader());
        // The weekday list travels as a Serializable, so this cast relies on writeToParcel having
        // stored an ArrayList of Integer.
        weeks = (ArrayList<Integer>) in.readSerializable();
        repeatType = in.readInt();
        name = in.readString();
        // Any value other than 1 reads back as closed.
        opened = in.readInt() == 1;
        soundType = in.readInt();
        ringtone = in.readInt();
        musicName = in.readString();
        musicPath = in.readString();
        volume = in.readInt();
        snoozeTimes = in.readInt();
        snoozeDuration = in.readInt();
        snoozeBy = in.readInt();
        dismissBy = in.readInt();
    }

    /**
     * Millis until the next ring, or Long.MAX_VALUE when there is none.
     */
    public long computeTimeLeft() {
        long startTime = getStartTime();
        // A start time of 0 or less means nothing is scheduled, so the countdown is
        // Long.MAX_VALUE. A start 90,000 ms ahead gives 90000, and a start already past gives a
        // negative number.
        return startTime > 0 ? startTime - System.currentTimeMillis() : Long.MAX_VALUE;
    }

    /**
     * A repeating alarm never ends; a one-shot alarm ends at its next ring time, so an open one
     * whose end has passed did not ring.
     */
    public void computeEndDate() {
        date.setEndTime(isRepeat() ? Long.MAX_VALUE : getStartTime());
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public boolean isOpened() {
        return opened;
    }

    public void setOpened(boolean opened) {
        this.opened = opened;
    }

    public int getSoundType() {
        return soundType;
    }

    public void setSoundType(int soundType) {
        this.soundType = soundType;
    }

    public int getRingtone() {
        return ringtone;
    }

    public void setRingtone(int ringtone) {
        this.ringtone = ringtone;
    }

    public String getMusicName() {
        return musicName;
    }

    public void setMusicName(String musicName) {
        this.musicName = musicName;
    }

    public String getMusicPath() {
        return musicPath;
    }

    public void setMusicPath(String musicPath) {
        this.musicPath = musicPath;
    }

    public int getVolume() {
        return volume;
    }

    public void setVolume(int volume) {
        this.volume = volume;
    }

    public int getSnoozeTimes() {
        return snoozeTimes;
    }

    public void setSnoozeTimes(int snoozeTimes) {
        this.snoozeTimes = snoozeTimes;
    }

    public int getSnoozeDuration() {
        return snoozeDuration;
    }

    public void setSnoozeDuration(int snoozeDuration) {
        this.snoozeDuration = snoozeDuration;
    }

    public int getSnoozeBy() {
        return snoozeBy;
    }

    public void setSnoozeBy(int snoozeBy) {
        this.snoozeBy = snoozeBy;
    }

    public int getDismissBy() {
        return dismissBy;
    }

    public void setDismissBy(int dismissBy) {
        this.dismissBy = dismissBy;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(id);
        dest.writeParcelable(date, flags);
        dest.writeSerializable(weeks);
        dest.writeInt(repeatType);
        dest.writeString(name);
        dest.writeInt(opened ? 1 : 0);
        dest.writeInt(soundType);
        dest.writeInt(ringtone);
        dest.writeString(musicName);
        dest.writeString(musicPath);
        dest.writeInt(volume);
        dest.writeInt(snoozeTimes);
        dest.writeInt(snoozeDuration);
        dest.writeInt(snoozeBy);
        dest.writeInt(dismissBy);
    }

    /**
     * Rebuilds every parcelled alarm as a plain Alarm through the protected constructor.
     */
    public static final Creator<Alarm> CREATOR = new Creator<Alarm>() {
        @Override
        public Alarm createFromParcel(Parcel in) {
            return new Alarm(in);
        }

        @Override
        public Alarm[] newArray(int size) {
            return new Alarm[size];
        }
    };
}
