/*
 * Maps a dismiss type code to a DismissAlarmBy event with a Type of Slide, Shake or Math.
 */
package com.norsadex.remind.analytics;

import com.crashlytics.android.answers.CustomEvent;

public class DismissEvents {
    public static void logDismissBy(int dismissType) {
        CustomEvent customEvent = new CustomEvent("DismissAlarmBy");
        boolean hasType = true;
        // For example, 2 gives Type Math and the event is sent.
        switch (dismissType) {
            case 0:
                customEvent.putCustomAttribute("Type", "Slide");
                break;
            case 1:
                customEvent.putCustomAttribute("Type", "Shake");
                break;
            case 2:
                customEvent.putCustomAttribute("Type", "Math");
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
