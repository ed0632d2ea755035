/*
 * Passes the launch alarm to the settings host and guards the back key. AlarmItemDefault events,
 * posted on each edit, mark the settings as changed, and back then asks through CommonDialog
 * before closing.
 */
package com.norsadex.remind.alarm.edit;

import android.content.Intent;

import com.norsadex.remind.R;
import com.norsadex.remind.alarm.AlarmSettingsHost;
import com.norsadex.remind.alarm.item.AlarmItemDefault;
import com.norsadex.remind.view.CommonDialog;

/**
 * Shows the alarm of the launch intent (none means a new alarm) and decides on back: unsaved
 * changes are only dropped after the user confirms.
 */
public class AlarmSettingsActivityPresenter {

    private AlarmSettingsHost host;
    private boolean settingsChanged;

    public AlarmSettingsActivityPresenter(AlarmSettingsHost host) {
        this.host = host;
    }

    public void handleIntent(Intent intent) {
        // A missing extra passes null on to the host.
        host.showAlarmSettings(intent.getParcelableExtra("ALARM"));
    }

    public void onSettingsChanged(AlarmItemDefault event) {
        // Once set it stays set, so a change undone by hand still brings the question.
        settingsChanged = true;
    }

    public void onBackPressed() {
        if (!settingsChanged) {
            host.closeScreen();
            return;
        }
        // Only confirm closes the screen; dismissing the dialog keeps the user in the editor.
        new CommonDialog(host.getHostActivity())
                .setTitleText(host.getHostActivity().getString(R.string.alarm_settings_discard_title))
                .setMessageText(host.getHostActivity().getString(R.string.alarm_settings_discard_message))
                .setOnConfirmListener(new CommonDialog.OnConfirmListener() {
                    @Override
                    public void onConfirm(CommonDialog dialog) {
                        host.closeScreen();
                    }
                })
                .show();
    }
}
