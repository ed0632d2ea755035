/*
 * Reports AutoStart with Action true when logStart runs. logStartIfNotStarted reports Action
 * false, but only if logStart has not yet run on the same instance.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AutoStartEvents {
    /**
     * This is per instance, so a new AutoStartEvents starts unflagged again.
     */
    private boolean started = false;

    public void logStart() {
        this.started = true;
        Analytics.logEvent(new CustomEvent("AutoStart")
                .putCustomAttribute("Action", "true"));
    }

    public void logStartIfNotStarted() {
        if (!started) {
            Analytics.logEvent(new CustomEvent("AutoStart")
                    .putCustomAttribute("Action", "false"));
        }
    }
}
