/*
 * Opens the dismiss screen chosen by an alarm's dismissBy value after running DismissPreparer,
 * then logs a touch event.
 */
package com.norsadex.remind.alarm.schedule;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.alarm.bean.Alarm;
import com.norsadex.remind.alarm.dismiss.ShakingDeviceDismissActivity;
import com.norsadex.remind.alarm.dismiss.SlideOnScreenDismissActivity;
import com.norsadex.remind.alarm.dismiss.SolveMathProblemsDismissActivity;
import com.norsadex.remind.alarm.dismiss.helper.DismissPreparer;
import com.norsadex.remind.analytics.AlarmTouchEvents;

/**
 * 闹铃解除
 */
public class AlarmDismisser {
    /**
     * 0 opens the slide screen, 1 the shaking screen and 2 the math screen. Any other value opens
     * no screen, but preparation and logging still run. Each screen is started from the
     * application context.
     */
    public void launchDismiss(Alarm alarm) {
        new DismissPreparer().prepare();
        switch (alarm.getDismissBy()) {
            case 0: {
                SlideOnScreenDismissActivity.start(AlarmClockApplication.getAppContext(), alarm);
                break;
            }
            case 1: {
                ShakingDeviceDismissActivity.start(AlarmClockApplication.getAppContext(), alarm);
                break;
            }
            case 2: {
                SolveMathProblemsDismissActivity.start(AlarmClockApplication.getAppContext(), alarm);
                break;
            }
        }
        AlarmTouchEvents.logTouch();
    }
}
