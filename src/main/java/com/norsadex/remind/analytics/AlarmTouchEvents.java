/*
 * Sends an attribute-free AlarmTouchCount event each time it is called.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AlarmTouchEvents {
    public static void logTouch() {
        Analytics.logEvent(new CustomEvent("AlarmTouchCount"));
    }
}
