/*
 * Sends attribute-free events for settings actions: pro and go-premium clicks, share, and
 * password.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SettingsEvents {

    /**
     * PRO_CLICKED and GO_PREMIUM_CLICKED are separate event names, so the two clicks are counted
     * apart.
     */
    public static void logProClick() {
        Analytics.logEvent(new CustomEvent("PRO_CLICKED"));
    }

    public static void logGoPremiumClick() {
        Analytics.logEvent(new CustomEvent("GO_PREMIUM_CLICKED"));
    }

    public static void logShareClick() {
        Analytics.logEvent(new CustomEvent("SETTINGS_SHARE_CLICKED"));
    }

    public static void logPasswordClick() {
        Analytics.logEvent(new CustomEvent("SETTINGS_PASSWORD_CLICKED"));
    }
}
