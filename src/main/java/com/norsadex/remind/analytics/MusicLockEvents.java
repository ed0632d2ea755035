/*
 * Sends a MusicLock event whose Action attribute is Unlock or Cancel.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class MusicLockEvents {
    public static void logUnlock() {
        Analytics.logEvent(new CustomEvent("MusicLock")
                .putCustomAttribute("Action", "Unlock"));
    }

    public static void logCancel() {
        Analytics.logEvent(new CustomEvent("MusicLock")
                .putCustomAttribute("Action", "Cancel"));
    }
}
