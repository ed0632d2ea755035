/*
 * Contract the alarm list presenter uses to fill, clear and redraw the list and to reach its
 * hosting fragment and activity.
 */
package com.norsadex.remind.alarm;

import android.app.Activity;
import android.support.v4.app.Fragment;

import com.norsadex.remind.alarm.bean.Alarm;

import java.util.List;

public interface AlarmListView {

    Fragment getFragment();

    void showAlarms(List<Alarm> alarms);

    void clearAlarms();

    void refreshAlarms();

    Activity getHostActivity();
}
