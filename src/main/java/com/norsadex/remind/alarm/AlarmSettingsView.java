/*
 * Contract between the alarm settings presenter and its screen. The presenter reads the chosen
 * time through the two getters, pushes each alarm value in through the setters, and gets results
 * back through the on-callbacks and goBack. The weekday style setters each take a text color and a
 * background resource. The visibility setters take Android view visibility constants.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;

public interface AlarmSettingsView {

    /**
     * Returns the hour as a number, not the wheel position; the fragment converts the position
     * through TimeData.
     */
    int getSelectedHour();

    int getSelectedMinute();

    void setName(String name);

    /**
     * Treated by the fragment as a wheel position, which equals the hour only when the TimeData
     * entries match their positions.
     */
    void setHour(int hour);

    void setMinute(int minutes);

    void setSundayStyle(int textColor, int background);

    void setMondayStyle(int textColor, int background);

    void setTuesdayStyle(int textColor, int background);

    void setWednesdayStyle(int textColor, int background);

    void setThursdayStyle(int textColor, int background);

    void setFridayStyle(int textColor, int background);

    void setSaturdayStyle(int textColor, int background);

    void setSoundTypeText(int soundType);

    /**
     * Takes a ringtone position; the text shown for it comes from SnoozeStore.
     */
    void setRingtoneName(int ringtone);

    void setSoundTypeVisibility(int visibility);

    void setVolumeVisibility(int visibility);

    void setVolumeText(int volume);

    void setCustomSoundName(String name);

    void setSnoozeTimesText(int snoozeTimes);

    void setSnoozeDurationText(int snoozeDuration);

    void setSnoozeDurationVisibility(int visibility);

    void setSnoozeAlarmByText(int by);

    void setDismissAlarmByText(int by);

    Activity getHostActivity();

    void onEnabledChanged(Boolean enabled);

    void goBack();

    void onSaved();

    void onDataChanged();

    void onRepeatChanged(Boolean repeat);

    void onDismissed();

    void onSettingsReset();
}
