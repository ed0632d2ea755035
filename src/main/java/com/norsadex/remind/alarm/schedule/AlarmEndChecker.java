/*
 * Saves alarm changes through a new AlarmRepository on each call, and recomputes the end date
 * before every insert or update so the stored end matches the alarm's current settings. Each
 * method returns the repository's success flag.
 */
package com.norsadex.remind.alarm.schedule;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;

/**
 * 闹铃结束检查
 */
public class AlarmEndChecker {

    /**
     * 创建闹铃
     *
     * @param alarm 闹铃
     */
    public boolean insertAlarm(Alarm alarm) {
        boolean ok = false;
        alarm.computeEndDate();
        AlarmRepository repository = new AlarmRepository();
        if (repository.insert(alarm)) {
            ok = true;
        }
        return ok;
    }

    /**
     * 删除闹铃
     *
     * @param alarm 闹铃
     */
    public boolean deleteAlarm(Alarm alarm) {
        AlarmRepository repository = new AlarmRepository();
        return repository.delete(alarm);
    }

    /**
     * 更新闹铃
     */
    public boolean updateAlarm(Alarm alarm) {
        boolean ok = false;
        alarm.computeEndDate();
        AlarmRepository repository = new AlarmRepository();
        if (repository.update(alarm)) {
            ok = true;
        }
        return ok;
    }

    /**
     * The opened flag is changed on the object before saving, so it stays changed even when the
     * update returns false.
     */
    public boolean openAlarm(Alarm alarm) {
        alarm.setOpened(true);
        return updateAlarm(alarm);
    }

    public boolean closeAlarm(Alarm alarm) {
        alarm.setOpened(false);
        return updateAlarm(alarm);
    }
}
