/*
 * Sends a DigitalWidget event whose Action attribute is Enable or Disable.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class DigitalWidgetEvents {
    public static void logEnable() {
        Analytics.logEvent(new CustomEvent("DigitalWidget")
                .putCustomAttribute("Action", "Enable"));
    }

    public static void logDisable() {
        Analytics.logEvent(new CustomEvent("DigitalWidget")
                .putCustomAttribute("Action", "Disable"));
    }
}
