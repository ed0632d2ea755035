/*
 * Turns hardware key presses during a ringing alarm into a snooze or dismiss decision for a
 * Listener. The caller forwards key events to onKey, and either volume key runs snooze(), which
 * acts at most once per instance. The back key is swallowed with no action, and every other key is
 * left to the caller.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.view.KeyEvent;

import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.util.SnoozeStore;

/**
 * 按键响铃关闭
 */

public class KeyDismisser {
    private Alarm alarm;
    private boolean finished;

    public KeyDismisser(Alarm alarm) {
        this.alarm = alarm;
    }

    public boolean onKey(int keyCode, KeyEvent event) {
        boolean consumed = true;

        switch (keyCode) {
            case KeyEvent.KEYCODE_BACK:
                break;

            case KeyEvent.KEYCODE_VOLUME_UP:
                snooze();
                break;

            case KeyEvent.KEYCODE_VOLUME_DOWN:
                snooze();
                break;

            default:
                consumed = false;
                break;
        }
        return consumed;
    }

    /**
     * The finished flag is set before the listener check, so a first press with no listener, or
     * with snoozeBy other than 1, still makes later presses do nothing.
     */
    private void snooze() {
        if (finished) {
            return;
        }
        finished = true;

        if (listener != null) {
            // With snoozeTimes 3 and a stored count of 2, the count is increased and onSnooze
            // fires. With a stored count of 3, onDismiss fires instead.
            if (alarm.getSnoozeTimes() != 0 && 1 == alarm.getSnoozeBy()) {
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
