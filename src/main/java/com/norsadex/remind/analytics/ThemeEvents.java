/*
 * Sends an attribute-free THEME_ITEM_CLICKED event.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class ThemeEvents {
    public static void logItemClick() {
        Analytics.logEvent(new CustomEvent("THEME_ITEM_CLICKED"));
    }
}
