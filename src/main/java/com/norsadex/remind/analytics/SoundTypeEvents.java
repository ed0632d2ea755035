/*
 * Maps a sound type code to a SoundType event with a Type of Ringtone, Vibrate or Music.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class SoundTypeEvents {

    public static void logSoundType(int soundType) {
        CustomEvent customEvent = new CustomEvent("SoundType");
        boolean hasType = true;
        // For example, 1 gives Type Vibrate and the event is sent.
        switch (soundType) {
            case 0:
                customEvent.putCustomAttribute("Type", "Ringtone");
                break;
            case 1:
                customEvent.putCustomAttribute("Type", "Vibrate");
                break;
            case 2:
                customEvent.putCustomAttribute("Type", "Music");
                break;
            // Any other code leaves hasType false, so no event is sent for it.
            default:
                hasType = false;
                break;
        }
        if (hasType) {
            Analytics.logEvent(customEvent);
        }
    }
}
