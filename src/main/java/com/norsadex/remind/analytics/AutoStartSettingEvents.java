package com.norsadex.remind.analytics;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.AppPreferences;
import com.crashlytics.android.answers.CustomEvent;

import org.androidannotations.api.sharedpreferences.BooleanPrefField;

public class AutoStartSettingEvents {
    /**
     * Sends only while the alreadyReportAutoStartSetting flag reads false, calling put(true) first.
     * The values are "True"/"False", capitalised unlike the other events.
     */
    public static void logTouch(boolean isAuto) {
        BooleanPrefField alreadyReported = new AppPreferences(AlarmClockApplication.getAppContext())
                .getAlreadyReportAutoStartSetting();
        if (!alreadyReported.get()) {
            alreadyReported.put(true);
            Analytics.logEvent(new CustomEvent("AutoStartSettingTouch")
                    .putCustomAttribute("Touch", isAuto ? "True" : "False"));
        }
    }
}
