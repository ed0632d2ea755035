/*
 * Logs one analytics custom event each time record is called.
 */
package com.norsadex.remind.alarm.dismiss.recorder;

import com.crashlytics.android.answers.CustomEvent;
import com.norsadex.remind.analytics.Analytics;

/**
 * Records each screen-off that happens while an alarm rings, whether or not it snoozes.
 */
public class DismissRecorder {
    public void record() {
        Analytics.logEvent(new CustomEvent("DismissScreenOff"));
    }
}
