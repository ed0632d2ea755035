/*
 * Shows the save confirmation. The text from formatTimeLeft(alarm.computeTimeLeft()) is put into
 * the message string, and the OK button closes the dialog.
 */
package com.norsadex.remind.alarm.view;

import android.app.Dialog;
import android.content.Context;
import android.view.View;
import android.widget.TextView;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.bean.Alarm;

/**
 * Confirms a saved alarm with the time left until it rings: whole days from one day on, else
 * hours and minutes (at least one minute).
 */
public class AlarmSettingsSuccessDialog extends Dialog {

    public AlarmSettingsSuccessDialog(Context context, Alarm alarm) {
        super(context, R.style.CommonDialogStyle);
        setContentView(R.layout.dialog_alarm_settings_success);
        ((TextView) findViewById(R.id.message_view)).setText(
                context.getString(R.string.alarm_settings_success_message, formatTimeLeft(context, alarm)));
        findViewById(R.id.ok_view).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (isShowing()) {
                    dismiss();
                }
            }
        });
    }

    private static String formatTimeLeft(Context context, Alarm alarm) {
        // A negative time left is clamped to 0 before any division.
        long timeLeft = Math.max(0L, alarm.computeTimeLeft());
        // 86400000 ms is one day, so 1.5 days give 1 and pick the singular string.
        long days = timeLeft / 86400000L;
        if (days > 0) {
            return days + context.getString(days == 1 ? R.string.alarm_time_left_day : R.string.alarm_time_left_days);
        }
        // rounded up, so an alarm due in 30 seconds reads "1 m"
        long minutes = (timeLeft + 59999L) / 60000L;
        StringBuilder sb = new StringBuilder();
        // For example, 125 minutes show "2" with the hour shorthand and then "5" with the minute
        // shorthand. Under 60 minutes, only minutes show.
        if (minutes >= 60) {
            sb.append(minutes / 60).append(context.getString(R.string.alarm_time_left_hour_shorthand)).append(" ");
        }
        sb.append(minutes % 60).append(context.getString(R.string.alarm_time_left_minute_shorthand));
        return sb.toString();
    }
}
