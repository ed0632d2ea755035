/*
 * Sends a CustomEvent through the Answers singleton; the event classes in this package route their
 * events through here.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.Answers;
import com.crashlytics.android.answers.CustomEvent;

public class Analytics {
    public static void logEvent(CustomEvent customEvent) {
        Answers.getInstance().logCustom(customEvent);
    }
}
