/*
 * Holds the alarm list's logic between the list view, the repository, AlarmEndChecker and
 * ReminderScheduler. start must run before startTimer or stop, because it creates the handler they
 * use. Each change writes through the end checker, updates the schedule and then reloads the list.
 * The tick refreshes the shown countdowns every second on the main thread.
 */
package com.norsadex.remind.alarm.edit;

import android.content.Intent;
import android.os.Handler;
import android.os.Looper;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.R;
import com.norsadex.remind.ad.bean.AdAlarm;
import com.norsadex.remind.alarm.AlarmListView;
import com.norsadex.remind.alarm.AlarmSettingsActivity;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.data.AlarmRepository;
import com.norsadex.remind.alarm.item.AlarmItemExtra;
import com.norsadex.remind.alarm.schedule.AlarmEndChecker;
import com.norsadex.remind.alarm.util.AlarmSerializer;
import com.norsadex.remind.analytics.AlarmCardEvents;
import com.norsadex.remind.base.eventbus.EventBusUtils;
import com.norsadex.remind.core.scheduler.ReminderScheduler;

import java.util.ArrayList;
import java.util.List;

/**
 * Drives the alarm list: loads the stored alarms (plus one ad row), ticks the countdowns once a
 * second, and turns switch, delete and copy into repository writes and schedule changes.
 */
public class AlarmEditPresenter {

    private AlarmListView view;
    private AlarmEndChecker endChecker;
    private ReminderScheduler scheduler;
    private Handler handler;
    /**
     * Set once the auto-start hint is posted and never cleared, so this presenter posts it at most
     * once.
     */
    private boolean expiredAlarmReported;
    private Runnable tick = new Runnable() {
        @Override
        public void run() {
            view.refreshAlarms();
            // Reposts itself, so it runs every second until stop removes it.
            handler.postDelayed(this, 1000L);
        }
    };

    public AlarmEditPresenter(AlarmListView view) {
        this.view = view;
    }

    /**
     * Runs before the list view exists, so nothing is shown here.
     */
    public void start() {
        endChecker = new AlarmEndChecker();
        scheduler = new ReminderScheduler();
        handler = new Handler(Looper.getMainLooper());
    }

    public void startTimer() {
        // Removing first keeps a second call from running two ticks at once.
        handler.removeCallbacks(tick);
        handler.postDelayed(tick, 1000L);
    }

    public void stop() {
        handler.removeCallbacks(tick);
    }

    private List<Alarm> loadAlarms() {
        List<Alarm> alarms = new AlarmRepository().queryAll();
        // The ad row goes only into the copy sent to the view. Callers get the stored alarms
        // alone, so the ad never reaches the loops that read end dates.
        List<Alarm> rows = new ArrayList<>(alarms);
        rows.add(0, new AdAlarm("YOUR_FACEBOOK_PLACEMENT_ID", "YOUR_ADMOB_AD_UNIT_ID"));
        view.showAlarms(rows);
        return alarms;
    }

    /**
     * The adapter has already flipped the alarm's opened flag.
     */
    public void setAlarmEnabled(boolean checked, Alarm alarm) {
        if (checked) {
            endChecker.openAlarm(alarm);
            scheduler.scheduleAlarm(alarm);
        } else {
            endChecker.closeAlarm(alarm);
            scheduler.cancelAlarm(alarm);
        }
        view.refreshAlarms();
    }

    public void deleteAlarm(Alarm alarm) {
        // Cancels the schedule while the alarm still exists, then removes it and reloads the list.
        scheduler.cancelAlarm(alarm);
        endChecker.deleteAlarm(alarm);
        AlarmCardEvents.logDelete();
        loadAlarms();
    }

    /**
     * The copy is a new stored alarm with the same settings, scheduled when it is open.
     */
    public void copyAlarm(Alarm alarm) {
        // Serializing and reading back gives a second bean with the same settings, and clearing
        // its id makes the insert treat it as new.
        Alarm copy = AlarmSerializer.deserialize(alarm.toJson());
        copy.setId(null);
        if (endChecker.insertAlarm(copy) && copy.isOpened()) {
            scheduler.scheduleAlarm(copy);
        }
        AlarmCardEvents.logCopy();
        loadAlarms();
    }

    public void onViewClick(int viewId) {
        if (viewId == R.id.add_alarm_view) {
            AlarmSettingsActivity.start(view.getHostActivity());
        }
    }

    /**
     * Runs on every resume, so the list is reloaded here after the editor or a ringing alarm
     * changed it. An open one-shot alarm whose end passed never rang (the system kept the app
     * from starting): unless the user chose never to be asked, the auto-start hint is posted,
     * once per list screen.
     */
    public void checkAutoStartPermission() {
        long now = System.currentTimeMillis();
        for (Alarm alarm : loadAlarms()) {
            long endTime = alarm.getDate().getEndTime();
            // Repeating alarms end at Long.MAX_VALUE and an end of 0 means unset, so only open
            // one-shot alarms past their end count. An end 1,000 ms before now, for example,
            // passes.
            if (alarm.isOpened() && endTime > 0 && endTime <= now && !expiredAlarmReported
                    && !AlarmClockApplication.getPreferences().getNeverAskAutoStart().get()) {
                expiredAlarmReported = true;
                EventBusUtils.post(new AlarmItemExtra());
            }
        }
    }

    /**
     * The list starts no screen for a result.
     */
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
    }
}
