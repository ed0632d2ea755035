/*
 * Turns alarms into scheduled triggers through AlarmIntentScheduler: at the start time, after a
 * snooze, or for all stored open alarms at once.
 */
package com.norsadex.remind.alarm.schedule;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.alarm.util.SnoozeStore;

import java.util.List;

/**
 * 闹铃调度
 */
public class AlarmScheduler {
    public void scheduleStart(Alarm alarm) {
        if (null != alarm) {
            long startTime = alarm.getStartTime();
            // A start time of zero or less schedules nothing.
            if (startTime > 0) {
                new AlarmIntentScheduler().scheduleAt(startTime, alarm);
            }
        }
    }

    public void cancelAlarm(Alarm alarm) {
        if (null != alarm) {
            new AlarmIntentScheduler().cancelAlarm(alarm);
        }
    }

    public void scheduleSnooze(Alarm alarm) {
        if (null != alarm) {
            // Fires one snooze duration after now; for example, a duration that converts to 300000
            // ms fires five minutes after the call.
            long triggerTime = System.currentTimeMillis() + SnoozeStore.snoozeDurationToMillis(alarm.getSnoozeDuration());
            new AlarmIntentScheduler().scheduleAt(triggerTime, alarm);
        }
    }

    /**
     * 重新调度所有闹钟
     */
    public void rescheduleAll(){
        // Only open alarms are handled. Each one has its end date recomputed and saved, is
        // scheduled only if that save succeeds, and has its snooze cleared either way.
        AlarmRepository repository = new AlarmRepository();
        List<Alarm> alarms = repository.queryAll();
        if (null != alarms && !alarms.isEmpty()) {
            for (Alarm alarm : alarms) {
                if (alarm.isOpened()) {
                    boolean needAdd = new AlarmEndChecker().updateAlarm(alarm);
                    if (needAdd) {
                        scheduleStart(alarm);
                    }
                    SnoozeStore.clearSnooze(alarm.getId());
                }
            }
        }
    }
}
