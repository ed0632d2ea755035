/*
 * Runs a looping vibration pattern on the system Vibrator while an alarm rings. vibrate() cancels
 * first, so calling it again restarts the pattern rather than stacking; devices without a vibrator
 * are skipped.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.content.Context;
import android.os.Vibrator;

import com.norsadex.remind.AlarmClockApplication;

/**
 * 振动督促响铃关闭
 */
public class Vibration {
    private Vibrator vibrator;

    public Vibration() {
        Context context = AlarmClockApplication.getAppContext();
        vibrator = (Vibrator) context.getSystemService(Context.VIBRATOR_SERVICE);
    }

    public void vibrate() {
        cancel();
        if (vibrator != null && vibrator.hasVibrator()) {
            // Android reads this as off 1200 ms, on 800 ms, off 1200 ms, on 800 ms. Repeat index 0
            // loops it until cancel().
            long[] pattern = {1200, 800, 1200, 800};
            vibrator.vibrate(pattern, 0);
        }
    }

    public void cancel() {
        if (vibrator != null) {
            vibrator.cancel();
        }
    }
}
