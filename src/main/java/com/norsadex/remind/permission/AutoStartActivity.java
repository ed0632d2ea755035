/*
 * Shows the auto-start prompt with a never-ask checkbox, a settings button and a close button;
 * either button finishes the activity. The checkbox writes the NeverAskAutoStart preference on
 * every toggle, and the settings button records AutoStartClicked before opening the app's details
 * screen in system settings.
 */
package com.norsadex.remind.permission;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;

import com.norsadex.remind.AlarmClockApplication;
import com.norsadex.remind.CrashReporter;
import com.norsadex.remind.R;
import com.norsadex.remind.analytics.AutoStartEvents;
import com.norsadex.remind.analytics.AutoStartSettingEvents;
import com.norsadex.remind.base.activity.BaseActivity;

/**
 * Asks the user to let the app start by itself, so alarms ring after the system stopped it, and
 * leads to the app's system settings.
 */
public class AutoStartActivity extends BaseActivity implements View.OnClickListener {
    private AutoStartEvents autoStartEvents = new AutoStartEvents();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_auto_start);
        findViewById(R.id.auto_start_settings_view).setOnClickListener(this);
        findViewById(R.id.auto_start_close_view).setOnClickListener(this);
        CheckBox neverAskView = (CheckBox) findViewById(R.id.never_ask_view);
        // The checkbox starts from the stored preference before its listener is set, so the
        // initial value is not written back.
        neverAskView.setChecked(AlarmClockApplication.getPreferences().getNeverAskAutoStart().get());
        neverAskView.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean checked) {
                AlarmClockApplication.getPreferences().getNeverAskAutoStart().put(checked);
            }
        });
    }

    @Override
    public void onClick(View view) {
        if (view.getId() == R.id.auto_start_settings_view) {
            // The flag is stored before the settings screen opens, so it stays set even if opening
            // fails.
            AlarmClockApplication.getPreferences().getAutoStartClicked().put(true);
            autoStartEvents.logStart();
            AutoStartSettingEvents.logTouch(true);
            try {
                Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
                        Uri.fromParts("package", getPackageName(), null));
                startActivity(intent);
            } catch (Exception e) {
                // A device without this settings screen only gets the error logged; the activity
                // still finishes.
                CrashReporter.logException(e);
            }
        } else {
            AutoStartSettingEvents.logTouch(false);
        }
        finish();
    }

    @Override
    protected void onDestroy() {
        // Runs on every close, also back, whereas logStart above runs only for the settings
        // button.
        autoStartEvents.logStartIfNotStarted();
        super.onDestroy();
    }

    public static void start(Context context) {
        // No FLAG_ACTIVITY_NEW_TASK is added, so the context has to be an Activity.
        context.startActivity(new Intent(context, AutoStartActivity.class));
    }
}
