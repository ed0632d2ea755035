/*
 * Sends an AnalogWidget event whose Action attribute is Enable or Disable.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class AnalogWidgetEvents {
    public static void logEnable() {
        Analytics.logEvent(new CustomEvent("AnalogWidget")
                .putCustomAttribute("Action", "Enable"));
    }

    public static void logDisable() {
        Analytics.logEvent(new CustomEvent("AnalogWidget")
                .putCustomAttribute("Action", "Disable"));
    }
}
