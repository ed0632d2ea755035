/*
 * Shows long-duration toasts through the application context, from a string resource or a literal
 * string. Any exception, such as one from calling on a thread without a Looper, is logged and
 * swallowed.
 */
package com.norsadex.remind.common;

import android.widget.Toast;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;

public class ToastUtils {
    public static void showToastRes(int textRes) {
        try {
            Toast.makeText(AlarmClockApplication.getAppContext(), textRes, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }

    public static void showToast(String text) {
        try {
            Toast.makeText(AlarmClockApplication.getAppContext(), text, Toast.LENGTH_LONG).show();
        } catch (Exception e) {
            CrashReporter.logException(e);
        }
    }
}
