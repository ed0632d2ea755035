/*
 * Listens for the screen turning off while an alarm rings and turns the first such event into a
 * snooze or dismiss decision for a Listener. register() and unregister() attach the receiver to
 * the application context and must be called in pairs. Every screen-off writes a DismissRecorder
 * record, but only the first one runs the snooze logic.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.recorder.DismissRecorder;
import com.norsadex.remind.alarm.util.SnoozeStore;

/**
 * 息屏的时候默认稍后再响
 */
public class ScreenOffReceiver {
    private Alarm alarm;
    private boolean finished;
    private BroadcastReceiver receiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            onScreenOff();
        }
    };

    public ScreenOffReceiver(Alarm alarm) {
        this.alarm = alarm;
    }

    /**
     * Registered at runtime because screen-off broadcasts only reach receivers registered this
     * way.
     */
    public void register() {
        IntentFilter filter = new IntentFilter();
        filter.addAction(Intent.ACTION_SCREEN_OFF);

        Context context = AlarmClockApplication.getAppContext();
        context.registerReceiver(receiver, filter);
    }

    /**
     * Calling this without an earlier register() makes Android throw IllegalArgumentException.
     */
    public void unregister() {
        Context context = AlarmClockApplication.getAppContext();
        context.unregisterReceiver(receiver);
    }

    private void onScreenOff() {
        new DismissRecorder().record();
        if (finished) {
            return;
        }
        finished = true;

        if (listener != null) {
            // Acts only when snoozeBy is 0, the counterpart of the volume-key path. Once the
            // stored count reaches getSnoozeTimes, the alarm is dismissed instead. With
            // snoozeTimes 0, nothing is reported.
            if (alarm.getSnoozeTimes() != 0 && 0 == alarm.getSnoozeBy()) {
                if (SnoozeStore.getSnoozeCount(alarm.getId()) < alarm.getSnoozeTimes()) {
                    SnoozeStore.increaseSnoozeCount(alarm.getId());
                    listener.onSnooze();
                } else {
                    listener.onDismiss();
                }
            }
        }
    }

    public interface Listener {
        void onSnooze();

        void onDismiss();
    }

    private Listener listener;

    public void setListener(Listener listener) {
        this.listener = listener;
    }
}
