/*
 * Wraps one Alarm, fixed at construction, as a BaseSubscriber subtype that exposes it through a
 * getter.
 */
package com.norsadex.remind.alarm.item;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.base.eventbus.BaseSubscriber;

public class AlarmItem extends BaseSubscriber {

    private Alarm alarm;

    public AlarmItem(Alarm alarm) {
        this.alarm = alarm;
    }

    public Alarm getAlarm() {
        return alarm;
    }
}
