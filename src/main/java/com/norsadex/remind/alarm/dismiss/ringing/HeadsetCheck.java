/*
 * Reports whether a wired headset is plugged in by asking the system AudioManager, obtained
 * through the application context; any exception while fetching or querying it is logged and the
 * answer is false.
 */
package com.norsadex.remind.alarm.dismiss.ringing;

import android.content.Context;
import android.media.AudioManager;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;

public class HeadsetCheck {
    public static boolean isWiredHeadsetConnected() {
        boolean on = false;
        try {
            Context appContext = AlarmClockApplication.getAppContext();
            AudioManager audioManager = (AudioManager) appContext.getSystemService(Context.AUDIO_SERVICE);
            on = audioManager.isWiredHeadsetOn();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
        return on;
    }
}
