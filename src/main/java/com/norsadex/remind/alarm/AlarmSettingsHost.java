/*
 * Lets the settings presenter show an alarm's editor, reach its activity and close the screen.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;

import com.norsadex.remind.alarm.bean.Alarm;

public interface AlarmSettingsHost {

    void showAlarmSettings(Alarm alarm);

    Activity getHostActivity();

    void closeScreen();
}
